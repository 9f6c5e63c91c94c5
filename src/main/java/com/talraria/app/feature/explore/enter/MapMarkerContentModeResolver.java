/*
 * Geometry for map marker labels. FULL and COMPACT name the two content modes. A Candidate pairs a
 * marker item with its screen point and the width and height of its label in full and compact
 * form. overlapArea measures how much two candidates' full-size label boxes intersect, treating x
 * and y as each box's centre and growing both boxes by an inset.
 */
package com.talraria.app.feature.explore.enter;

final class MapMarkerContentModeResolver {

        static final int FULL = 0;
        static final int COMPACT = 1;
        private static final float COMPACT_BLOCKED_RATIO = 0.5F;

        static final class Candidate<T> {

            final T item;
            final int x;
            final int y;
            final float textWidth;
            final float textHeight;
            final float compactTextWidth;
            final float compactTextHeight;

            public Candidate(
                    PoiDataWrapper item,
                    int x,
                    int y,
                    float textWidth,
                    float textHeight,
                    float compactTextWidth,
                    float compactTextHeight
            ) {
                // The item is stored under the type parameter through an unchecked cast, so T must
                // match the PoiDataWrapper actually passed.
                this.item = (T) item;
                this.x = x;
                this.y = y;
                // Negative sizes are clamped to zero, so a box never has negative width or height.
                this.textWidth = Math.max(0F, textWidth);
                this.textHeight = Math.max(0F, textHeight);
                this.compactTextWidth = Math.max(0F, compactTextWidth);
                this.compactTextHeight = Math.max(0F, compactTextHeight);
            }

            // Overlap area of the two text boxes, each grown by inset on every side
            public static float overlapArea(Candidate c1, Candidate c2, float inset) {
                // Only the full-size text dimensions are used, even when compact sizes are set.
                float w1 = c1.textWidth;
                float h1 = c1.textHeight;
                float w2 = c2.textWidth;
                float h2 = c2.textHeight;

                // Example: c1 at (0,0) and c2 at (6,0), both 10 by 4, inset 1. Then
                // left=max(-6,0)=0, right=min(6,12)=6, top=-3 and bottom=3, which gives 6*6=36.
                float left = Math.max(c1.x - w1 / 2F - inset, c2.x - w2 / 2F - inset);
                float right = Math.min(c1.x + w1 / 2F + inset, c2.x + w2 / 2F + inset);
                float top = Math.max(c1.y - h1 / 2F - inset, c2.y - h2 / 2F - inset);
                float bottom = Math.min(c1.y + h1 / 2F + inset, c2.y + h2 / 2F + inset);

                float overlapW = right - left;
                float overlapH = bottom - top;

                // Boxes that only touch or lie apart yield 0, not a negative area.
                if (overlapW <= 0 || overlapH <= 0) return 0;
                return overlapW * overlapH;
            }
        }
}
