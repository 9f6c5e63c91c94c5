package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.talraria.app.R;
import com.talraria.app.feature.trip.container.util.ChatGptCoachBottomSheet;

/**
 * The coach's two buttons: next goes one page on and finishes the coach on its last page; skip
 * (back from the second page on) goes one page back, and on the first page finishes the coach.
 */
public final class ChatGptCoachClickListener implements View.OnClickListener {

    private final ChatGptCoachBottomSheet sheet;
    private final ViewPager2 pager;
    private final byte kind;

    public ChatGptCoachClickListener(ChatGptCoachBottomSheet sheet, ViewPager2 pager, byte kind) {
        this.sheet = sheet;
        this.pager = pager;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        int current = pager.getCurrentItem();
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        int last = adapter == null ? 0 : adapter.getItemCount() - 1;

        if (v.getId() == R.id.next) {
            if (current >= last) {
                sheet.dismissAndRecordShown();
            } else {
                pager.setCurrentItem(current + 1);
            }
        } else if (current <= 0) {
            sheet.dismissAndRecordShown();
        } else {
            pager.setCurrentItem(current - 1);
        }
    }
}
