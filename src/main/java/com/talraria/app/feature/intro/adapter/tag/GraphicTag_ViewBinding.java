/*
 * Fills GraphicTag's two view fields from the source view and clears them on unbind. The
 * required-view lookups throw if id image or id text is absent, or if the image view is not an
 * ImageView.
 */
package com.talraria.app.feature.intro.adapter.tag;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.talraria.app.R;
import com.talraria.app.core.Tag_ViewBinding;

public class GraphicTag_ViewBinding extends Tag_ViewBinding
{
  private GraphicTag target;

  public GraphicTag_ViewBinding(GraphicTag target, View source) {

    super(target, source.getContext());

    this.target = target;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredView(source, R.id.text, "field 'mTextView'");
  }

  @Override public void unbind() {

    GraphicTag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind call fail fast rather than
    // clear the fields twice.
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
  }
}
