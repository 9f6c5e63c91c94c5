package unnamed;

import android.text.TextUtils;

import com.talraria.app.feature.journals.picker.ImageExt;

import java.math.BigDecimal;
import java.util.Comparator;

/** Orders photos by their numeric sequence; photos without one go last, in their order. */
public final class ImageExtComparator implements Comparator<ImageExt> {

    private final byte kind;

    public ImageExtComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(ImageExt a, ImageExt b) {
        String seqA = a == null ? null : a.getSeq();
        String seqB = b == null ? null : b.getSeq();
        boolean noA = TextUtils.isEmpty(seqA);
        boolean noB = TextUtils.isEmpty(seqB);

        if (noA || noB) {
            return noA == noB ? 0 : (noA ? 1 : -1);
        }
        return new BigDecimal(seqA).compareTo(new BigDecimal(seqB));
    }
}
