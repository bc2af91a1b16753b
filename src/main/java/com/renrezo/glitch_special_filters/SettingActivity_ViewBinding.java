/*
 * Wires SettingActivity to its inflated layout. The constructor looks up each annotated view by
 * id, casts it to the field's type and stores it in the activity. For seven views it also installs
 * a click listener that calls onViewClicked. ButterKnife.bind(this) in SettingActivity creates
 * this object, and unbind undoes the wiring by clearing every field and listener. The seven
 * clickable views are also kept here, because unbind needs them to remove their listeners after
 * the activity's fields are nulled.
 */
package com.renrezo.glitch_special_filters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private SettingActivity target;

  /**
   * The clickable views are kept in these fields so unbind can detach their listeners.
   */
  private View backView;

  private View proView;

  private View restoreView;

  private View removeAdsView;

  private View helpView;

  private View ideasView;

  private View reviewView;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent from source, so a
    // missing id fails at bind time rather than as a later null field. castView likewise reports a
    // view of the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread. This keeps a fast double tap from starting two purchases or opening
    // ProActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler use the one-step findRequiredViewAsType and are not kept in
    // this class.
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.unlimitedTxt = Utils.findRequiredViewAsType(source, R.id.unlimited_txt, "field 'unlimitedTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pro, "field 'tvPro' and method 'onViewClicked'");
    target.tvPro = Utils.castView(view, R.id.tv_pro, "field 'tvPro'", TextView.class);
    proView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
    target.ivRestore = Utils.findRequiredViewAsType(source, R.id.iv_restore, "field 'ivRestore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.restore_layout, "field 'restoreLayout' and method 'onViewClicked'");
    target.restoreLayout = Utils.castView(view, R.id.restore_layout, "field 'restoreLayout'", RelativeLayout.class);
    restoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAds = Utils.findRequiredViewAsType(source, R.id.iv_ads, "field 'ivAds'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.remove_ads_layout, "field 'removeAdsLayout' and method 'onViewClicked'");
    target.removeAdsLayout = Utils.castView(view, R.id.remove_ads_layout, "field 'removeAdsLayout'", RelativeLayout.class);
    removeAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivHelp = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.help_layout, "field 'helpLayout' and method 'onViewClicked'");
    target.helpLayout = Utils.castView(view, R.id.help_layout, "field 'helpLayout'", RelativeLayout.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivIdeas = Utils.findRequiredViewAsType(source, R.id.iv_ideas, "field 'ivIdeas'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ideas_layout, "field 'ideasLayout' and method 'onViewClicked'");
    target.ideasLayout = Utils.castView(view, R.id.ideas_layout, "field 'ideasLayout'", RelativeLayout.class);
    ideasView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivReview = Utils.findRequiredViewAsType(source, R.id.iv_review, "field 'ivReview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.review_layout, "field 'reviewLayout' and method 'onViewClicked'");
    target.reviewLayout = Utils.castView(view, R.id.review_layout, "field 'reviewLayout'", RelativeLayout.class);
    reviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Text views only get their field assigned; SettingActivity.onCreate sets their typeface after
    // this constructor returns.
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
    target.purchaseTv = Utils.findRequiredViewAsType(source, R.id.purchase_tv, "field 'purchaseTv'", TextView.class);
    target.restoreTv = Utils.findRequiredViewAsType(source, R.id.restore_tv, "field 'restoreTv'", TextView.class);
    target.removeAdsTv = Utils.findRequiredViewAsType(source, R.id.remove_ads_tv, "field 'removeAdsTv'", TextView.class);
    target.getHelpTv = Utils.findRequiredViewAsType(source, R.id.get_help_tv, "field 'getHelpTv'", TextView.class);
    target.helpSupportTv = Utils.findRequiredViewAsType(source, R.id.help_support_tv, "field 'helpSupportTv'", TextView.class);
    target.ideasSuggestionTv = Utils.findRequiredViewAsType(source, R.id.ideas_suggestion_tv, "field 'ideasSuggestionTv'", TextView.class);
    target.reviewsTv = Utils.findRequiredViewAsType(source, R.id.reviews_tv, "field 'reviewsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local and nulled first, so the method works once: a second call
    // finds null and throws.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree.
    target.ivBack = null;
    target.ivShare = null;
    target.unlimitedTxt = null;
    target.tvPro = null;
    target.cardview = null;
    target.ivRestore = null;
    target.restoreLayout = null;
    target.ivAds = null;
    target.removeAdsLayout = null;
    target.ivHelp = null;
    target.helpLayout = null;
    target.ivIdeas = null;
    target.ideasLayout = null;
    target.ivReview = null;
    target.reviewLayout = null;
    target.headerTv = null;
    target.purchaseTv = null;
    target.restoreTv = null;
    target.removeAdsTv = null;
    target.getHelpTv = null;
    target.helpSupportTv = null;
    target.ideasSuggestionTv = null;
    target.reviewsTv = null;

    // The anonymous listeners hold target, so they are removed from the views themselves. Clearing
    // them breaks the link from the views back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    proView.setOnClickListener(null);
    proView = null;
    restoreView.setOnClickListener(null);
    restoreView = null;
    removeAdsView.setOnClickListener(null);
    removeAdsView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    ideasView.setOnClickListener(null);
    ideasView = null;
    reviewView.setOnClickListener(null);
    reviewView = null;
  }
}
