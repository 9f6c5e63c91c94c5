/*
 * Row view holder for one resolved app. updateView stores the ResolveInfo and shows its icon and
 * label, loaded through the package manager. getData returns the stored entry so click handling
 * can find out which app a row stands for. prepareLaunchIntent turns an intent into one that
 * starts that app's activity directly in a new task.
 */
package com.talraria.app.feature.invite.members.adapter.tag.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.Tag;
import com.google.android.material.imageview.ShapeableImageView;

public class AppTag extends Tag {

    @BindView(R.id.icon)
    ShapeableImageView mIcon;

    @BindView(R.id.text)
    TextView mText;

    ResolveInfo mData;

    public static void prepareLaunchIntent(Intent intent, ResolveInfo resolveInfo){
        // If either argument is null, the intent is left untouched.
        if(intent != null && resolveInfo != null) {
            ActivityInfo ai = resolveInfo.activityInfo;

            // setFlags replaces any flags already on the intent. The component is set explicitly
            // from the activity's package name and class name.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setComponent(new ComponentName(ai.applicationInfo.packageName, ai.name));

            // The launcher category is added only below API 33 (TIRAMISU).
            if(Build.VERSION.SDK_INT  < Build.VERSION_CODES.TIRAMISU) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
            }
        }
    }

    public AppTag(int layoutId, Context context, ViewGroup parent) {
        super(layoutId, context, parent);
    }

    public final ResolveInfo getData() {
        return mData;
    }

    @Override
    public void updateView(int position, Object data) {
        // For any other data type, the row keeps its previous content and mData is left unchanged.
        if(data instanceof ResolveInfo == false){
            return;
        }

        ResolveInfo resolveInfo = (ResolveInfo) data;
        mData = resolveInfo;

        PackageManager pm = getContext().getPackageManager();
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        mIcon.setImageDrawable(activityInfo.loadIcon(pm));
        mText.setText(resolveInfo.loadLabel(pm));
    }
}
