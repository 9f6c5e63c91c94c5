/*
 * Callback adapter holding an owner and a target, both untyped. Each interface method casts the
 * pair to its own types, so an instance works only for the interface it was constructed for.
 */
package com.talraria.app.feature.journals;

import android.view.ViewGroup;

import com.talraria.app.feature.journals.helper.JournalPoiDataWrapper;
import com.talraria.app.feature.journals.helper.JournalPoiDataWrapperMapRender;
import com.talraria.app.util.Shot;
import com.talraria.core.bank.result.Urls;

public final class JournalEditorCallbacks
	implements JournalOptBottomSheet.Callback
		, Urls.UrlsSearchCallback
		, JournalPoiDataWrapperMapRender.OnClusterItemClickListener
		, androidx.activity.result.ActivityResultCallback
{
	public final Object owner;
	public final Object target;

	@Override
	public final void onActivityResult(Object result)
	{
		// After the permission request returns, the gallery picker is launched for image MIME
		// types, and only if storage permission is no longer missing.
		if (!Shot.hasMissingStoragePermission((JournalEditorActivity) owner))
		{
			((androidx.activity.result.ActivityResultLauncher) target).launch("image/*");
		}
	}

	@Override
	public final void onClusterItemClick(final JournalPoiDataWrapper clicked, JournalPoiDataWrapper originWrapper)
	{
		// Here owner and target are both cast to JournalEditorActivity; only the clicked wrapper
		// is forwarded.
		JournalEditorActivity.onPoiWrapperClick((JournalEditorActivity) owner, (JournalEditorActivity) target, clicked);
	}

	@Override
	public final void onItemSelected(int which)
	{
		// owner is a DraftsFragment and target the draft cell that the chosen option applies to.
		DraftsFragment.handleOptionChosen((DraftsFragment) owner, (JournalPublishDraftResult.JournalCell) target, which);
	}

	@Override
	public final void onSearchUrl(int searchCode, Urls urls)
	{
		// owner is the content tag and target the layout params passed on with the search result.
		JournalContentTag.addUrl((JournalContentTag) owner, (ViewGroup.LayoutParams) target, searchCode, urls);
	}

	public JournalEditorCallbacks(Object ownerInstance, Object targetRef)
	{
		owner = ownerInstance;
		target = targetRef;
	}
}
