/*
 * Shows a fixed privacy policy as formatted text. onCreate inflates the layout, calls
 * makeStatusTransparent, passes the toolbar to OffLineActivity.initActionBar and sets the toolbar
 * title from a string resource. It then builds one HTML string in code and puts the result of
 * HtmlFormat.fromHtml on mTextView. That field is a ButterKnife binding that
 * PrivacyPolicyActivity_ViewBinding fills from R.id.content. Nothing here loads the policy from
 * the network or from resources, so changing its wording means editing the string literal below.
 */
package com.talraria.app.feature.about;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.talraria.app.R;
import com.talraria.app.core.CommonActivity;
import com.talraria.app.core.OffLineActivity;

import html.HtmlFormat;

/**
 * Extends CommonActivity rather than OffLineActivity, yet still calls OffLineActivity's static
 * initActionBar, so that helper's parameter type must accept this activity.
 */
public class PrivacyPolicyActivity extends CommonActivity
{
	/**
	 * Assigned by PrivacyPolicyActivity_ViewBinding from the view with id R.id.content. It stays
	 * null until that binding runs, and the binding searches the view tree it is given, so it
	 * cannot be filled before setContentView has inflated the layout.
	 */
	@BindView(R.id.content)
	TextView mTextView;

	/**
	 * Runs each time the activity is created, including when Android re-creates it after a
	 * configuration change. savedInstanceState is only forwarded to the superclass, because the
	 * page is rebuilt from constants every time.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// Must stay first: Android requires the superclass onCreate call and throws if an
		// activity's onCreate returns without making it.
		super.onCreate(savedInstanceState);
		// findViewById below searches the tree inflated here, so it only works after this call. If
		// this layout has no toolbarTitle view, it returns null and the setText call throws
		// NullPointerException.
		setContentView(R.layout.activity_about_privacy_policy);
		// Unlike InvitationsActivity, this screen uses the two-argument form and passes the white
		// color resource id along with the flag.
		makeStatusTransparent(R.color.white, true);
		// The result is cast to the androidx Toolbar. A view of any other class under toolBar
		// fails here with ClassCastException.
		OffLineActivity.initActionBar(this, (Toolbar) $(R.id.toolBar));
		// The title goes into a TextView inside the layout rather than through the action bar.
		// Because it uses a string resource, it follows the device locale, while the body text
		// below does not.
		TextView toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
		toolbarTitle.setText(R.string.about_privacy_policy);

		// The policy is assembled from many string literals joined with +. The join adds no
		// separators, so spaces and tags must sit inside the pieces themselves. Paragraphs do not
		// line up with literals: the third-party tracking paragraph closes its p tag at the start
		// of a later literal, and the change-notification paragraph spans three literals. Removing
		// or reordering one literal can therefore leave tags unbalanced. Each p2 paragraph holds
		// only &nbsp; and serves as a spacer between the p1 text paragraphs.
		String content = "<p class='p1'>Privacy Policy</p>" +
				"<p class='p2'>&nbsp;</p>" +
				"<p class='p1'>This privacy policy and user agreement have been compiled to better serve those who are concerned with how their 'Personally identifiable information' (PII) is being used online. PII, as used in US privacy law and information security, is information that can be used on its own or with other information to identify, contact, or locate a single person, or to identify an individual in context. Please read our privacy policy carefully to get a clear understanding of how we collect, use, protect or otherwise handle your Personally Identifiable Information in accordance with our website.</p>" +
				"<p class='p2'>&nbsp;</p>" +
				"<p class='p1'>What personal information do we collect from the people that visit our blog, website or app?<br>When ordering or registering on our site, as appropriate, you may be asked to enter your name, email address or other details to help you with your experience.</p>" +
				"<p class='p2'>&nbsp;</p>" +
				"<p class='p1'>When do we collect information?<br>We collect information from you when you register on our site or enter information on our site.</p>" +
				"<p class='p2'>&nbsp;</p>" +
				"<p class='p1'>How do we use your information?<br>We may use the information we collect from you when you register, make a purchase, sign up for our newsletter, respond to a survey or marketing communication, surf the website, or use certain other site features in the following ways:<br></p>" +
				"<ul><li>To administer a contest, promotion, survey or other site feature.</li></ul>" +

				"<p class='p2'>&nbsp;</p>" +
				"<p class='p1'>How do we protect visitor information?<br>Our website is scanned on a regular basis for security holes and known vulnerabilities in order to make your visit to our site as safe as possible.Your personal information is contained behind secured networks and is only accessible by a limited number of persons who have special access rights to such systems, and are required to keep the information confidential. In addition, all sensitive/credit information you supply is encrypted via Secure Socket Layer (SSL) technology.</p>" +
				"<p class='p2'>&nbsp;</p>" +
				"<p class='p1'>We implement a variety of security measures enters, submits, or accesses their information to maintain the safety of your personal information.</p>" +
				"<p class='p2'>&nbsp;</p>" +
				"<p class='p1'>All transactions are processed through a gateway provider and are not stored or processed on our servers.</p>" +
				"<p class='p2'>&nbsp;</p>" +

				"<p class='p1'>Do we use 'cookies'?<br>We do not use cookies for tracking purposes</p>" +
				"<p class='p2'>&nbsp;</p>" +
				"<p class='p1'>You can choose to have your computer warn you each time a cookie is being sent, or you can choose to turn off all cookies. You do this through your browser (like Internet Explorer) settings. Each browser is a little different, so look at your browser's Help menu to learn the correct way to modify your cookies.</p>" +
				"<p class='p2'>&nbsp;</p>" +
				"<p class='p1'>If you disable cookies off, some features will be disabled that make your site experience more efficient and some of our services will not function properly.</p>" +
				"<p class='p2'>&nbsp;</p>" +

				"<p class='p1'>Content and postings<br>You may submit content in the Tripnest. By uploading or otherwise making available any information to Tripnest, you grant Tripnest the unlimited, perpetual right to distribute, display, publish, reproduce, reuse and copy the information contained therein. You may not impersonate any other person through the Tripnest. You may not post content that is defamatory, fraudulent, obscene, threatening, invasive of another person's privacy rights or that is otherwise unlawful. You may not post content that infringes on the intellectual property rights of any other person or entity. You may not post any content that includes any computer virus or other code designed to disrupt, damage, or limit the functioning of any computer software or hardware.</p>" +
				"<p class='p2'>&nbsp;</p>" +

				"<p class='p1'>Third Party Disclosure<br>We do not sell, trade, or otherwise transfer to outside parties your personally identifiable information.</p>" +
				"<p class='p2'>&nbsp;</p>" +

				"<p class='p1'>Third party links<br>Occasionally, at our discretion, we may include or offer third party products or services on our website. These third party sites have separate and independent privacy policies. We therefore have no responsibility or liability for the content and activities of these linked sites. Nonetheless, we seek to protect the integrity of our site and welcome any feedback about these sites.</p>" +

				"<p class='p2'>&nbsp;</p>" +

				"<p class='p1'>Google<br>Google's advertising requirements can be summed up by Google's Advertising Principles. They are put in place to provide a positive experience for users. https://support.google.com/adwordspolicy/answer/1316548?hl=en </p>" +
				"<p class='p2'>&nbsp;</p>" +
				"<p class='p1'>We have not enabled Google AdSense on our site but we may do so in the future.</p>" +

				"<p class='p2'>&nbsp;</p>" +

				"<p class='p1'>California Online Privacy Protection Act<br>CalOPPA is the first state law in the nation to require commercial websites and online services to post a privacy policy. The law's reach stretches well beyond California to require a person or company in the United States (and conceivably the world) that operates websites collecting personally identifiable information from California consumers to post a conspicuous privacy policy on its website stating exactly the information being collected and those individuals with whom it is being shared, and to comply with this policy. - See more at: http://consumercal.org/california-online-privacy-protection-act-caloppa/#sthash.0FdRbT51.dpuf</p>" +
				"<p class='p2'>&nbsp;</p>" +

				"<p class='p1'>According to CalOPPA we agree to the following:<br>Users can visit our site anonymously</p>" +
				"<p class='p2'>&nbsp;</p>" +
				"<p class='p1'>Once this privacy policy is created, we will add a link to it on our home page, or as a minimum on the first significant page after entering our website.</p>" +
				"<p class='p2'>&nbsp;</p>" +
				"<p class='p1'>Our Privacy Policy link includes the word 'Privacy', and can be easily be found on the page specified above.</p>" +
				"<p class='p2'>&nbsp;</p>" +
				"<p class='p1'>Users will be notified of any privacy policy changes:" +
				"<br><ul><li>On our Privacy Policy Page</li></ul>Users are able to change their personal information:" +
				"<br><ul><li>By logging in to their account</ul></li></p>" +
				"<p class='p2'>&nbsp;</p>" +

				"<p class='p1'>How does our site handle do not track signals?" +
				"<br>We honor do not track signals and do not track, plant cookies, or use advertising when a Do Not Track (DNT) browser mechanism is in place.</p>" +
				"<p class='p2'>&nbsp;</p>" +
				"<p class='p1'>Does our site allow third party behavioral tracking?" +
				"<br>It's also important to note that we allow third party behavioral tracking" +

				"</p><p class='p2'>&nbsp;</p>" +
				"<p class='p1'>COPPA (Children Online Privacy Protection Act)<br>When it comes to the collection of personal information from children under 13, the Children's Online Privacy Protection Act (COPPA) puts parents in control. The Federal Trade Commission, the nation's consumer protection agency, enforces the COPPA Rule, which spells out what operators of websites and online services must do to protect children's privacy and safety online.</p>" +
				"<p class='p2'>&nbsp;</p>" +
				"<p class='p1'>We do not specifically market to children under 13.</p>" +
				"<p class='p2'>&nbsp;</p>" +
				"<p class='p1'>If there are any questions regarding this privacy policy you may contact us using the information below.</p>" +
				"<p class='p2'>&nbsp;</p>" +
				"<p class='p1'>Last Edited on 2021-11-01</p>";

		// Runs last, once the layout is inflated and the bound field should exist. The whole
		// markup goes through HtmlFormat.fromHtml and the returned text replaces the view's
		// content. If mTextView is still null here, the view binding has not run, and this line
		// throws NullPointerException.
		mTextView.setText(HtmlFormat.fromHtml(content));
	}
}
