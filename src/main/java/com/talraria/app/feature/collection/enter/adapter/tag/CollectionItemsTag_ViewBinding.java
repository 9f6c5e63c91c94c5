/*
 * Butter Knife binding for CollectionItemsTag. The constructor looks up each required view by id
 * in the inflated source and stores it in the holder's public fields, resolving the primary and
 * mask colors as it goes. It also connects the collectionItem view's click and long click to the
 * holder's click and longClick methods. unbind reverses all of this and can run only once per
 * binding.
 */
package com.talraria.app.feature.collection.enter.adapter.tag;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.view.TintImageView;

public class CollectionItemsTag_ViewBinding implements Unbinder {
  public CollectionItemsTag target;

  public View collectionItemView;

  /**
   * findRequired* fails at once if an id is missing from the layout or the view has the wrong
   * type, so layout edits must keep these ids.
   */
  public CollectionItemsTag_ViewBinding(final CollectionItemsTag target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", TintImageView.class);
    target.mImagePanel = Utils.findRequiredView(source, R.id.image_panel, "field 'mImagePanel'");
    collectionItemView = Utils.findRequiredView(source, R.id.collectionItem, "method 'click' and method 'longClick'");
    // Butter Knife's debouncing listener drops repeat clicks that come in quick succession, so a
    // double tap reaches click only once.
    collectionItemView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    collectionItemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.longClick(v);
      }
    });

    Context context = source.getContext();
    // Colors are resolved from the source view's context, which can apply themed or night-mode
    // resources.
    target.COLOR_PRIMARY = ContextCompat.getColor(context, R.color.primary);
    target.COLOR_MASK = ContextCompat.getColor(context, R.color.a3c000000);
  }

  @Override
  public void unbind() {
    CollectionItemsTag target = this.target;
    // A second unbind throws instead of failing silently, because target is set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.text = null;
    target.checkBox = null;
    target.mImagePanel = null;

    // Drops the listeners so the view no longer holds references to the holder's callbacks.
    collectionItemView.setOnClickListener(null);
    collectionItemView.setOnLongClickListener(null);
    collectionItemView = null;
  }
}
