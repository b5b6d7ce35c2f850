/*
 * Turns a layout resource id plus an inflated root view into the matching ViewDataBinding
 * instance, and answers the reverse and helper queries the data binding runtime asks of a mapper.
 * INTERNAL_LAYOUT_ID_LOOKUP first converts a resource id into a dense internal number from 1 to
 * 68. getDataBinder then switches on that number and checks the root view's tag against the exact
 * "layout/<name>_0" string before constructing a binding. getLayoutId goes the other way, from tag
 * string to resource id, through a lazily built map. Each table is filled once in a static
 * initializer and only read afterwards, so a new layout must be added to the constants, both
 * lookup tables and the switch.
 */
package com.dalvator.dalvator;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.databinding.ActivityCommonBindingImpl;
import com.dalvator.dalvator.databinding.ActivityCommonTabBindingImpl;
import com.dalvator.dalvator.databinding.ActivityContentBindingImpl;
import com.dalvator.dalvator.databinding.ActivityCouponUseBindingImpl;
import com.dalvator.dalvator.databinding.ActivityDateFilterBindingImpl;
import com.dalvator.dalvator.databinding.ActivityFeedbackBindingImpl;
import com.dalvator.dalvator.databinding.ActivityLocationBindingImpl;
import com.dalvator.dalvator.databinding.ActivityLoginBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMerchantAccountDetailBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMerchantActivateBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMerchantAgreementBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMerchantCardApplyBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMerchantCertificateBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMerchantCertificateMerchantBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMerchantCertificatePhotoBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMerchantDepositBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMerchantIncomeBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMerchantPartnerBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMerchantWithdrawBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMerchantWithdrawVerifyBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMineAccountAddBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMineAccountBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMineCertificateInfoBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMineDeviceBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMineMerchantLogoutBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMinePasswordBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMinePasswordInputBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMinePaymentInfoBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMineShareBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMineUserInfoBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMineVerifyCodeBindingImpl;
import com.dalvator.dalvator.databinding.ActivityMineVersionInfoBindingImpl;
import com.dalvator.dalvator.databinding.ActivityPaymentSuccessBindingImpl;
import com.dalvator.dalvator.databinding.ActivityRechargeBindingImpl;
import com.dalvator.dalvator.databinding.ActivityRechargePaymentBindingImpl;
import com.dalvator.dalvator.databinding.ActivityScanBindingImpl;
import com.dalvator.dalvator.databinding.ActivitySearchBindingImpl;
import com.dalvator.dalvator.databinding.ActivitySelectBindingImpl;
import com.dalvator.dalvator.databinding.ActivitySelectBluetoothBindingImpl;
import com.dalvator.dalvator.databinding.ActivitySelectCertificateInfoBindingImpl;
import com.dalvator.dalvator.databinding.ActivitySelectCheckResultBindingImpl;
import com.dalvator.dalvator.databinding.ActivitySelectOperateBindingImpl;
import com.dalvator.dalvator.databinding.ActivitySelectPaymentBindingImpl;
import com.dalvator.dalvator.databinding.ActivitySelectQrcodeBindingImpl;
import com.dalvator.dalvator.databinding.ActivitySelectTaocanBindingImpl;
import com.dalvator.dalvator.databinding.ActivitySelectWriteCardBindingImpl;
import com.dalvator.dalvator.databinding.ActivitySplashBindingImpl;
import com.dalvator.dalvator.databinding.ActivityTabBindingImpl;
import com.dalvator.dalvator.databinding.FragmentCommonBindingImpl;
import com.dalvator.dalvator.databinding.FragmentHomeBindingImpl;
import com.dalvator.dalvator.databinding.FragmentHomePurchasedBindingImpl;
import com.dalvator.dalvator.databinding.FragmentMerchantBBindingImpl;
import com.dalvator.dalvator.databinding.FragmentMerchantCBindingImpl;
import com.dalvator.dalvator.databinding.FragmentMineBBindingImpl;
import com.dalvator.dalvator.databinding.FragmentMineCBindingImpl;
import com.dalvator.dalvator.databinding.FragmentMinePurchasedBindingImpl;
import com.dalvator.dalvator.databinding.FragmentRechargeBindingImpl;
import com.dalvator.dalvator.databinding.FragmentServiceBindingImpl;
import com.dalvator.dalvator.databinding.LayoutCertificateBindingImpl;
import com.dalvator.dalvator.databinding.LayoutCertificateInfoBindingImpl;
import com.dalvator.dalvator.databinding.LayoutEmptyBindingImpl;
import com.dalvator.dalvator.databinding.LayoutExpandableTextviewBindingImpl;
import com.dalvator.dalvator.databinding.LayoutFilterBindingImpl;
import com.dalvator.dalvator.databinding.LayoutMineTopBindingImpl;
import com.dalvator.dalvator.databinding.LayoutPaymentBindingImpl;
import com.dalvator.dalvator.databinding.LayoutPaymentBottomBindingImpl;
import com.dalvator.dalvator.databinding.LayoutTaocanBindingImpl;
import com.dalvator.dalvator.databinding.LayoutTitleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for this module's own layouts only; any resource id it does not know yields null or 0
 * rather than an error, and collectDependencies names the other mappers that cover layouts from
 * library modules.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so
   * 0 has to stay free to mean "not one of ours"; a constant set to 0 would make its layout
   * unreachable.
   */
  private static final int LAYOUT_ACTIVITYCOMMON = 1;
  /**
   * Each constant is used both as a value stored in INTERNAL_LAYOUT_ID_LOOKUP and as a case label
   * in getDataBinder. They must stay distinct, since Java rejects duplicate case labels and a
   * shared value would send two layouts to one case.
   */
  private static final int LAYOUT_ACTIVITYCOMMONTAB = 2;
  private static final int LAYOUT_ACTIVITYCONTENT = 3;
  private static final int LAYOUT_ACTIVITYCOUPONUSE = 4;
  private static final int LAYOUT_ACTIVITYDATEFILTER = 5;
  private static final int LAYOUT_ACTIVITYFEEDBACK = 6;
  private static final int LAYOUT_ACTIVITYLOCATION = 7;
  private static final int LAYOUT_ACTIVITYLOGIN = 8;
  private static final int LAYOUT_ACTIVITYMERCHANTACCOUNTDETAIL = 9;
  private static final int LAYOUT_ACTIVITYMERCHANTACTIVATE = 10;
  private static final int LAYOUT_ACTIVITYMERCHANTAGREEMENT = 11;
  private static final int LAYOUT_ACTIVITYMERCHANTCARDAPPLY = 12;
  private static final int LAYOUT_ACTIVITYMERCHANTCERTIFICATE = 13;
  private static final int LAYOUT_ACTIVITYMERCHANTCERTIFICATEMERCHANT = 14;
  private static final int LAYOUT_ACTIVITYMERCHANTCERTIFICATEPHOTO = 15;
  private static final int LAYOUT_ACTIVITYMERCHANTDEPOSIT = 16;
  private static final int LAYOUT_ACTIVITYMERCHANTINCOME = 17;
  private static final int LAYOUT_ACTIVITYMERCHANTPARTNER = 18;
  private static final int LAYOUT_ACTIVITYMERCHANTWITHDRAW = 19;
  private static final int LAYOUT_ACTIVITYMERCHANTWITHDRAWVERIFY = 20;
  /**
   * Numbering follows alphabetical order of the layout names, which is why activity_mine_account
   * (21) comes before activity_mine_account_add (22). The values are only used through these
   * names, so renumbering them changes nothing as long as each stays unique and above zero.
   */
  private static final int LAYOUT_ACTIVITYMINEACCOUNT = 21;
  private static final int LAYOUT_ACTIVITYMINEACCOUNTADD = 22;
  private static final int LAYOUT_ACTIVITYMINECERTIFICATEINFO = 23;
  private static final int LAYOUT_ACTIVITYMINEDEVICE = 24;
  private static final int LAYOUT_ACTIVITYMINEMERCHANTLOGOUT = 25;
  private static final int LAYOUT_ACTIVITYMINEPASSWORD = 26;
  private static final int LAYOUT_ACTIVITYMINEPASSWORDINPUT = 27;
  private static final int LAYOUT_ACTIVITYMINEPAYMENTINFO = 28;
  private static final int LAYOUT_ACTIVITYMINESHARE = 29;
  private static final int LAYOUT_ACTIVITYMINEUSERINFO = 30;
  private static final int LAYOUT_ACTIVITYMINEVERIFYCODE = 31;
  private static final int LAYOUT_ACTIVITYMINEVERSIONINFO = 32;
  private static final int LAYOUT_ACTIVITYPAYMENTSUCCESS = 33;
  private static final int LAYOUT_ACTIVITYRECHARGE = 34;
  private static final int LAYOUT_ACTIVITYRECHARGEPAYMENT = 35;
  private static final int LAYOUT_ACTIVITYSCAN = 36;
  private static final int LAYOUT_ACTIVITYSEARCH = 37;
  private static final int LAYOUT_ACTIVITYSELECT = 38;
  private static final int LAYOUT_ACTIVITYSELECTBLUETOOTH = 39;
  private static final int LAYOUT_ACTIVITYSELECTCERTIFICATEINFO = 40;
  private static final int LAYOUT_ACTIVITYSELECTCHECKRESULT = 41;
  private static final int LAYOUT_ACTIVITYSELECTOPERATE = 42;
  private static final int LAYOUT_ACTIVITYSELECTPAYMENT = 43;
  private static final int LAYOUT_ACTIVITYSELECTQRCODE = 44;
  private static final int LAYOUT_ACTIVITYSELECTTAOCAN = 45;
  private static final int LAYOUT_ACTIVITYSELECTWRITECARD = 46;
  private static final int LAYOUT_ACTIVITYSPLASH = 47;
  private static final int LAYOUT_ACTIVITYTAB = 48;
  /**
   * From here the numbers cover fragment_ layouts (49 to 58), continuing the same sequence with no
   * gaps.
   */
  private static final int LAYOUT_FRAGMENTCOMMON = 49;
  private static final int LAYOUT_FRAGMENTHOME = 50;
  private static final int LAYOUT_FRAGMENTHOMEPURCHASED = 51;
  private static final int LAYOUT_FRAGMENTMERCHANTB = 52;
  private static final int LAYOUT_FRAGMENTMERCHANTC = 53;
  private static final int LAYOUT_FRAGMENTMINEB = 54;
  private static final int LAYOUT_FRAGMENTMINEC = 55;
  private static final int LAYOUT_FRAGMENTMINEPURCHASED = 56;
  private static final int LAYOUT_FRAGMENTRECHARGE = 57;
  private static final int LAYOUT_FRAGMENTSERVICE = 58;
  /**
   * Layouts with the layout_ prefix take the last block, 59 to 68; they have bindings and tags of
   * their own just like the activity and fragment layouts.
   */
  private static final int LAYOUT_LAYOUTCERTIFICATE = 59;
  private static final int LAYOUT_LAYOUTCERTIFICATEINFO = 60;
  private static final int LAYOUT_LAYOUTEMPTY = 61;
  private static final int LAYOUT_LAYOUTEXPANDABLETEXTVIEW = 62;
  private static final int LAYOUT_LAYOUTFILTER = 63;
  private static final int LAYOUT_LAYOUTMINETOP = 64;
  private static final int LAYOUT_LAYOUTPAYMENT = 65;
  private static final int LAYOUT_LAYOUTPAYMENTBOTTOM = 66;
  private static final int LAYOUT_LAYOUTTAOCAN = 67;
  /**
   * 68 is the highest internal number and also the count of layouts, which is the capacity used
   * for both lookup tables below.
   */
  private static final int LAYOUT_LAYOUTTITLE = 68;
  /**
   * Maps an R.layout resource id to the internal number above. Capacity 68 matches the number of
   * put calls, so the array holds every entry without growing. Resource ids are large positive
   * ints, so a sparse array is used instead of a plain array indexed by id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(68);
  static {
    // Filling happens once, when the class is initialised, and the JVM runs that before any
    // getDataBinder call can read the table. Nothing in this class writes to it afterwards.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_common, LAYOUT_ACTIVITYCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_common_tab, LAYOUT_ACTIVITYCOMMONTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_content, LAYOUT_ACTIVITYCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_coupon_use, LAYOUT_ACTIVITYCOUPONUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_date_filter, LAYOUT_ACTIVITYDATEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_location, LAYOUT_ACTIVITYLOCATION);
    // Worked entry: R.layout.activity_login maps to 8, so a later lookup of that resource id
    // selects the LAYOUT_ACTIVITYLOGIN case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_merchant_account_detail, LAYOUT_ACTIVITYMERCHANTACCOUNTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_merchant_activate, LAYOUT_ACTIVITYMERCHANTACTIVATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_merchant_agreement, LAYOUT_ACTIVITYMERCHANTAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_merchant_card_apply, LAYOUT_ACTIVITYMERCHANTCARDAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_merchant_certificate, LAYOUT_ACTIVITYMERCHANTCERTIFICATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_merchant_certificate_merchant, LAYOUT_ACTIVITYMERCHANTCERTIFICATEMERCHANT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_merchant_certificate_photo, LAYOUT_ACTIVITYMERCHANTCERTIFICATEPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_merchant_deposit, LAYOUT_ACTIVITYMERCHANTDEPOSIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_merchant_income, LAYOUT_ACTIVITYMERCHANTINCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_merchant_partner, LAYOUT_ACTIVITYMERCHANTPARTNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_merchant_withdraw, LAYOUT_ACTIVITYMERCHANTWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_merchant_withdraw_verify, LAYOUT_ACTIVITYMERCHANTWITHDRAWVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_mine_account, LAYOUT_ACTIVITYMINEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_mine_account_add, LAYOUT_ACTIVITYMINEACCOUNTADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_mine_certificate_info, LAYOUT_ACTIVITYMINECERTIFICATEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_mine_device, LAYOUT_ACTIVITYMINEDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_mine_merchant_logout, LAYOUT_ACTIVITYMINEMERCHANTLOGOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_mine_password, LAYOUT_ACTIVITYMINEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_mine_password_input, LAYOUT_ACTIVITYMINEPASSWORDINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_mine_payment_info, LAYOUT_ACTIVITYMINEPAYMENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_mine_share, LAYOUT_ACTIVITYMINESHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_mine_user_info, LAYOUT_ACTIVITYMINEUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_mine_verify_code, LAYOUT_ACTIVITYMINEVERIFYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_mine_version_info, LAYOUT_ACTIVITYMINEVERSIONINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_payment_success, LAYOUT_ACTIVITYPAYMENTSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_recharge, LAYOUT_ACTIVITYRECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_recharge_payment, LAYOUT_ACTIVITYRECHARGEPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_scan, LAYOUT_ACTIVITYSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    // activity_select and activity_select_bluetooth are separate resource ids with separate
    // entries; the shared name prefix has no effect on the lookup, which is keyed by the integer
    // id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_select, LAYOUT_ACTIVITYSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_select_bluetooth, LAYOUT_ACTIVITYSELECTBLUETOOTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_select_certificate_info, LAYOUT_ACTIVITYSELECTCERTIFICATEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_select_check_result, LAYOUT_ACTIVITYSELECTCHECKRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_select_operate, LAYOUT_ACTIVITYSELECTOPERATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_select_payment, LAYOUT_ACTIVITYSELECTPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_select_qrcode, LAYOUT_ACTIVITYSELECTQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_select_taocan, LAYOUT_ACTIVITYSELECTTAOCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_select_write_card, LAYOUT_ACTIVITYSELECTWRITECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.activity_tab, LAYOUT_ACTIVITYTAB);
    // Fragment layouts are registered exactly like activity layouts; the mapper draws no
    // distinction between how a layout is used and only knows its id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.fragment_common, LAYOUT_FRAGMENTCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.fragment_home_purchased, LAYOUT_FRAGMENTHOMEPURCHASED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.fragment_merchant_b, LAYOUT_FRAGMENTMERCHANTB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.fragment_merchant_c, LAYOUT_FRAGMENTMERCHANTC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.fragment_mine_b, LAYOUT_FRAGMENTMINEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.fragment_mine_c, LAYOUT_FRAGMENTMINEC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.fragment_mine_purchased, LAYOUT_FRAGMENTMINEPURCHASED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.fragment_recharge, LAYOUT_FRAGMENTRECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.fragment_service, LAYOUT_FRAGMENTSERVICE);
    // If one of these put lines is dropped, its layout still has a constant, a case and a tag
    // entry, but getDataBinder will return null for it because the lookup yields 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.layout_certificate, LAYOUT_LAYOUTCERTIFICATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.layout_certificate_info, LAYOUT_LAYOUTCERTIFICATEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.layout_empty, LAYOUT_LAYOUTEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.layout_expandable_textview, LAYOUT_LAYOUTEXPANDABLETEXTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.layout_filter, LAYOUT_LAYOUTFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.layout_mine_top, LAYOUT_LAYOUTMINETOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.layout_payment, LAYOUT_LAYOUTPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.layout_payment_bottom, LAYOUT_LAYOUTPAYMENTBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.layout_taocan, LAYOUT_LAYOUTTAOCAN);
    // Last of the 68 entries; the number of put calls here must match the number of constants and
    // switch cases, or some layout will either never reach its case or have a case that no lookup
    // can select.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalvator.dalvator.R.layout.layout_title, LAYOUT_LAYOUTTITLE);
  }
  /**
   * Single-root binding path. It returns a new binding for a known layout whose root tag matches,
   * null for a resource id this mapper does not own, and throws when the layout is known but the
   * tag is missing or wrong. Returning null for a foreign id lets a caller that merges several
   * mappers, such as those listed by collectDependencies, try the next one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: passing R.layout.activity_login gives 8; passing an id that belongs to a library
    // module gives the SparseIntArray default of 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive results are handled, which leaves 0 (absent) to drop straight to the final
    // return null without touching the view at all.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be this module's, so views from other
      // modules' layouts are never inspected or rejected here.
      final Object tag = view.getTag();
      // A known layout with no tag fails fast with a RuntimeException before any case runs, rather
      // than falling through to null and hiding the problem.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case repeats one pattern: compare the tag with the literal string for that layout,
      // construct the matching BindingImpl on a match, and throw IllegalArgumentException
      // otherwise. No case falls through, because every branch either returns or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOMMON: {
          // The literal is on the left of equals, so a tag of any other type, for instance an
          // Integer, simply compares false and leads to the exception instead of a
          // ClassCastException.
          if ("layout/activity_common_0".equals(tag)) {
            return new ActivityCommonBindingImpl(component, view);
          }
          // The message appends the received tag through string concatenation, which uses the
          // tag's toString, so a non-String tag is still shown in the error.
          throw new IllegalArgumentException("The tag for activity_common is invalid. Received: " + tag);
        }
        // The comparison is exact, so a view tagged "layout/activity_common_0" under the
        // activity_common_tab resource id does not match here and ends in this case's exception
        // even though that tag is valid for another layout.
        case  LAYOUT_ACTIVITYCOMMONTAB: {
          if ("layout/activity_common_tab_0".equals(tag)) {
            return new ActivityCommonTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_common_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTENT: {
          if ("layout/activity_content_0".equals(tag)) {
            return new ActivityContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOUPONUSE: {
          if ("layout/activity_coupon_use_0".equals(tag)) {
            return new ActivityCouponUseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_coupon_use is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDATEFILTER: {
          if ("layout/activity_date_filter_0".equals(tag)) {
            return new ActivityDateFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_date_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCATION: {
          if ("layout/activity_location_0".equals(tag)) {
            return new ActivityLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_location is invalid. Received: " + tag);
        }
        // Worked trace: layoutId R.layout.activity_login gives internal 8, the switch lands here,
        // and a root view tagged "layout/activity_login_0" yields a new ActivityLoginBindingImpl
        // built from the same component and view.
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMERCHANTACCOUNTDETAIL: {
          if ("layout/activity_merchant_account_detail_0".equals(tag)) {
            return new ActivityMerchantAccountDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchant_account_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMERCHANTACTIVATE: {
          if ("layout/activity_merchant_activate_0".equals(tag)) {
            return new ActivityMerchantActivateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchant_activate is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMERCHANTAGREEMENT: {
          if ("layout/activity_merchant_agreement_0".equals(tag)) {
            return new ActivityMerchantAgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchant_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMERCHANTCARDAPPLY: {
          if ("layout/activity_merchant_card_apply_0".equals(tag)) {
            return new ActivityMerchantCardApplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchant_card_apply is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMERCHANTCERTIFICATE: {
          if ("layout/activity_merchant_certificate_0".equals(tag)) {
            return new ActivityMerchantCertificateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchant_certificate is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMERCHANTCERTIFICATEMERCHANT: {
          if ("layout/activity_merchant_certificate_merchant_0".equals(tag)) {
            return new ActivityMerchantCertificateMerchantBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchant_certificate_merchant is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMERCHANTCERTIFICATEPHOTO: {
          if ("layout/activity_merchant_certificate_photo_0".equals(tag)) {
            return new ActivityMerchantCertificatePhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchant_certificate_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMERCHANTDEPOSIT: {
          if ("layout/activity_merchant_deposit_0".equals(tag)) {
            return new ActivityMerchantDepositBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchant_deposit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMERCHANTINCOME: {
          if ("layout/activity_merchant_income_0".equals(tag)) {
            return new ActivityMerchantIncomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchant_income is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMERCHANTPARTNER: {
          if ("layout/activity_merchant_partner_0".equals(tag)) {
            return new ActivityMerchantPartnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchant_partner is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMERCHANTWITHDRAW: {
          if ("layout/activity_merchant_withdraw_0".equals(tag)) {
            return new ActivityMerchantWithdrawBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchant_withdraw is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMERCHANTWITHDRAWVERIFY: {
          if ("layout/activity_merchant_withdraw_verify_0".equals(tag)) {
            return new ActivityMerchantWithdrawVerifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchant_withdraw_verify is invalid. Received: " + tag);
        }
        // activity_mine_account and activity_mine_account_add have separate cases; since equals is
        // exact, the tag "layout/activity_mine_account_add_0" never satisfies this case despite
        // sharing its prefix.
        case  LAYOUT_ACTIVITYMINEACCOUNT: {
          if ("layout/activity_mine_account_0".equals(tag)) {
            return new ActivityMineAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINEACCOUNTADD: {
          if ("layout/activity_mine_account_add_0".equals(tag)) {
            return new ActivityMineAccountAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_account_add is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINECERTIFICATEINFO: {
          if ("layout/activity_mine_certificate_info_0".equals(tag)) {
            return new ActivityMineCertificateInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_certificate_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINEDEVICE: {
          if ("layout/activity_mine_device_0".equals(tag)) {
            return new ActivityMineDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINEMERCHANTLOGOUT: {
          if ("layout/activity_mine_merchant_logout_0".equals(tag)) {
            return new ActivityMineMerchantLogoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_merchant_logout is invalid. Received: " + tag);
        }
        // Same applies to activity_mine_password and activity_mine_password_input: the resource id
        // picks the case and the tag must then match that exact layout, not a related one.
        case  LAYOUT_ACTIVITYMINEPASSWORD: {
          if ("layout/activity_mine_password_0".equals(tag)) {
            return new ActivityMinePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINEPASSWORDINPUT: {
          if ("layout/activity_mine_password_input_0".equals(tag)) {
            return new ActivityMinePasswordInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_password_input is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINEPAYMENTINFO: {
          if ("layout/activity_mine_payment_info_0".equals(tag)) {
            return new ActivityMinePaymentInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_payment_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINESHARE: {
          if ("layout/activity_mine_share_0".equals(tag)) {
            return new ActivityMineShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINEUSERINFO: {
          if ("layout/activity_mine_user_info_0".equals(tag)) {
            return new ActivityMineUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINEVERIFYCODE: {
          if ("layout/activity_mine_verify_code_0".equals(tag)) {
            return new ActivityMineVerifyCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_verify_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINEVERSIONINFO: {
          if ("layout/activity_mine_version_info_0".equals(tag)) {
            return new ActivityMineVersionInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine_version_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYMENTSUCCESS: {
          if ("layout/activity_payment_success_0".equals(tag)) {
            return new ActivityPaymentSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_payment_success is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECHARGE: {
          if ("layout/activity_recharge_0".equals(tag)) {
            return new ActivityRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECHARGEPAYMENT: {
          if ("layout/activity_recharge_payment_0".equals(tag)) {
            return new ActivityRechargePaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recharge_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCAN: {
          if ("layout/activity_scan_0".equals(tag)) {
            return new ActivityScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        // A view whose tag is "layout/activity_select_bluetooth_0" but which reaches this case
        // through the activity_select resource id throws here; the resource id and the tag must
        // name the same layout.
        case  LAYOUT_ACTIVITYSELECT: {
          if ("layout/activity_select_0".equals(tag)) {
            return new ActivitySelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTBLUETOOTH: {
          if ("layout/activity_select_bluetooth_0".equals(tag)) {
            return new ActivitySelectBluetoothBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_bluetooth is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTCERTIFICATEINFO: {
          if ("layout/activity_select_certificate_info_0".equals(tag)) {
            return new ActivitySelectCertificateInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_certificate_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTCHECKRESULT: {
          if ("layout/activity_select_check_result_0".equals(tag)) {
            return new ActivitySelectCheckResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_check_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTOPERATE: {
          if ("layout/activity_select_operate_0".equals(tag)) {
            return new ActivitySelectOperateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_operate is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTPAYMENT: {
          if ("layout/activity_select_payment_0".equals(tag)) {
            return new ActivitySelectPaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTQRCODE: {
          if ("layout/activity_select_qrcode_0".equals(tag)) {
            return new ActivitySelectQrcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_qrcode is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTTAOCAN: {
          if ("layout/activity_select_taocan_0".equals(tag)) {
            return new ActivitySelectTaocanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_taocan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTWRITECARD: {
          if ("layout/activity_select_write_card_0".equals(tag)) {
            return new ActivitySelectWriteCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_write_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        // Last activity case. Every binding is built with the component passed in, which may be
        // null if the caller supplies none; this mapper forwards it unchanged.
        case  LAYOUT_ACTIVITYTAB: {
          if ("layout/activity_tab_0".equals(tag)) {
            return new ActivityTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tab is invalid. Received: " + tag);
        }
        // Fragment layouts use the same tag scheme and construction as activities; the only inputs
        // are the DataBindingComponent and the root view.
        case  LAYOUT_FRAGMENTCOMMON: {
          if ("layout/fragment_common_0".equals(tag)) {
            return new FragmentCommonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEPURCHASED: {
          if ("layout/fragment_home_purchased_0".equals(tag)) {
            return new FragmentHomePurchasedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_purchased is invalid. Received: " + tag);
        }
        // fragment_merchant_b and fragment_merchant_c are distinct layouts with distinct constants
        // (52 and 53), tags and binding classes.
        case  LAYOUT_FRAGMENTMERCHANTB: {
          if ("layout/fragment_merchant_b_0".equals(tag)) {
            return new FragmentMerchantBBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_merchant_b is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMERCHANTC: {
          if ("layout/fragment_merchant_c_0".equals(tag)) {
            return new FragmentMerchantCBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_merchant_c is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINEB: {
          if ("layout/fragment_mine_b_0".equals(tag)) {
            return new FragmentMineBBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine_b is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINEC: {
          if ("layout/fragment_mine_c_0".equals(tag)) {
            return new FragmentMineCBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine_c is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINEPURCHASED: {
          if ("layout/fragment_mine_purchased_0".equals(tag)) {
            return new FragmentMinePurchasedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine_purchased is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECHARGE: {
          if ("layout/fragment_recharge_0".equals(tag)) {
            return new FragmentRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVICE: {
          if ("layout/fragment_service_0".equals(tag)) {
            return new FragmentServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_service is invalid. Received: " + tag);
        }
        // The layout_ layouts follow the same rule: the tag string is "layout/" followed by the
        // resource name and "_0", even when the resource name itself begins with "layout_".
        case  LAYOUT_LAYOUTCERTIFICATE: {
          if ("layout/layout_certificate_0".equals(tag)) {
            return new LayoutCertificateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_certificate is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCERTIFICATEINFO: {
          if ("layout/layout_certificate_info_0".equals(tag)) {
            return new LayoutCertificateInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_certificate_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEMPTY: {
          if ("layout/layout_empty_0".equals(tag)) {
            return new LayoutEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEXPANDABLETEXTVIEW: {
          if ("layout/layout_expandable_textview_0".equals(tag)) {
            return new LayoutExpandableTextviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_expandable_textview is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFILTER: {
          if ("layout/layout_filter_0".equals(tag)) {
            return new LayoutFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMINETOP: {
          if ("layout/layout_mine_top_0".equals(tag)) {
            return new LayoutMineTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_mine_top is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPAYMENT: {
          if ("layout/layout_payment_0".equals(tag)) {
            return new LayoutPaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPAYMENTBOTTOM: {
          if ("layout/layout_payment_bottom_0".equals(tag)) {
            return new LayoutPaymentBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_payment_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTAOCAN: {
          if ("layout/layout_taocan_0".equals(tag)) {
            return new LayoutTaocanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_taocan is invalid. Received: " + tag);
        }
        // Final case. Adding a layout means adding a block like this one along with a constant, a
        // put into INTERNAL_LAYOUT_ID_LOOKUP and an entry in InnerLayoutIdLookup, all with the
        // same name.
        case  LAYOUT_LAYOUTTITLE: {
          if ("layout/layout_title_0".equals(tag)) {
            return new LayoutTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_title is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup returned 0, since every case inside the switch returns or
    // throws; a positive number with no case would also arrive here.
    return null;
  }

  /**
   * Variant for layouts whose binding spans several root views; the tag of the first view stands
   * in for the whole array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so the views[0] read below can never
    // go out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same resource-id-to-internal lookup as the single-view method, so the same 0 means
    // an id this mapper does not own.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked for a tag; the remaining views are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view method, a known layout with an untagged first view raises a
        // RuntimeException rather than returning null.
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout with a tagged first view falls through to the
      // return null below.
      switch(localizedLayoutId) {
      }
    }
    // Every path that does not throw ends here with null, whether the layout is unknown, the array
    // is empty or no case matched.
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to its R.layout resource id, with 0 as the
   * "unknown" answer that matches the convention used by INTERNAL_LAYOUT_ID_LOOKUP.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before touching the map, so a caller never triggers a
    // NullPointerException here for an untagged view.
    if (tag == null) {
      return 0;
    }
    // First access to InnerLayoutIdLookup is what causes the JVM to initialise that nested class
    // and fill its map, so the 68 strings are built only when the reverse lookup is first needed.
    // Example: "layout/activity_login_0" gives R.layout.activity_login.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives null, which is mapped to 0 before unboxing; returning tmpVal directly
    // would throw a NullPointerException on auto-unboxing for an unknown tag such as
    // "layout/missing_0".
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Converts a local binding-variable id into its name. Only 0 is known, mapping to "_all"; any
   * other id comes back as null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, and this value is returned as is with no
    // fallback, so callers must handle null for every id except 0.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of the modules this one depends on, so layouts they own can be resolved when
   * this mapper returns null or 0. Each call builds a new list holding new mapper instances;
   * nothing is cached.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two add calls below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Mapper from the androidx data binding base adapters library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Mapper from the framework module's package, covering layouts declared there instead of in
    // this module.
    result.add(new com.zensavo.framework.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the binding-variable name table; being a separate nested class means its table is
   * built only when convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 matches the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Key 0 is paired with "_all", the only local id this mapper can name.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-resource-id map used by getLayoutId; the JVM initialises it on first
   * access, once, and the map is only read afterwards.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 68 keys, one per layout, matching INTERNAL_LAYOUT_ID_LOOKUP. Keys are full tag strings and
     * values are R.layout ids, the inverse direction of the switch in getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(68);

    static {
      // Every key here must be character for character the same as the literal tested in the
      // matching getDataBinder case, or the tag that getDataBinder accepts would not resolve back
      // to the same layout.
      sKeys.put("layout/activity_common_0", com.dalvator.dalvator.R.layout.activity_common);
      sKeys.put("layout/activity_common_tab_0", com.dalvator.dalvator.R.layout.activity_common_tab);
      sKeys.put("layout/activity_content_0", com.dalvator.dalvator.R.layout.activity_content);
      sKeys.put("layout/activity_coupon_use_0", com.dalvator.dalvator.R.layout.activity_coupon_use);
      sKeys.put("layout/activity_date_filter_0", com.dalvator.dalvator.R.layout.activity_date_filter);
      sKeys.put("layout/activity_feedback_0", com.dalvator.dalvator.R.layout.activity_feedback);
      sKeys.put("layout/activity_location_0", com.dalvator.dalvator.R.layout.activity_location);
      sKeys.put("layout/activity_login_0", com.dalvator.dalvator.R.layout.activity_login);
      sKeys.put("layout/activity_merchant_account_detail_0", com.dalvator.dalvator.R.layout.activity_merchant_account_detail);
      sKeys.put("layout/activity_merchant_activate_0", com.dalvator.dalvator.R.layout.activity_merchant_activate);
      sKeys.put("layout/activity_merchant_agreement_0", com.dalvator.dalvator.R.layout.activity_merchant_agreement);
      sKeys.put("layout/activity_merchant_card_apply_0", com.dalvator.dalvator.R.layout.activity_merchant_card_apply);
      sKeys.put("layout/activity_merchant_certificate_0", com.dalvator.dalvator.R.layout.activity_merchant_certificate);
      sKeys.put("layout/activity_merchant_certificate_merchant_0", com.dalvator.dalvator.R.layout.activity_merchant_certificate_merchant);
      sKeys.put("layout/activity_merchant_certificate_photo_0", com.dalvator.dalvator.R.layout.activity_merchant_certificate_photo);
      sKeys.put("layout/activity_merchant_deposit_0", com.dalvator.dalvator.R.layout.activity_merchant_deposit);
      sKeys.put("layout/activity_merchant_income_0", com.dalvator.dalvator.R.layout.activity_merchant_income);
      sKeys.put("layout/activity_merchant_partner_0", com.dalvator.dalvator.R.layout.activity_merchant_partner);
      sKeys.put("layout/activity_merchant_withdraw_0", com.dalvator.dalvator.R.layout.activity_merchant_withdraw);
      sKeys.put("layout/activity_merchant_withdraw_verify_0", com.dalvator.dalvator.R.layout.activity_merchant_withdraw_verify);
      sKeys.put("layout/activity_mine_account_0", com.dalvator.dalvator.R.layout.activity_mine_account);
      sKeys.put("layout/activity_mine_account_add_0", com.dalvator.dalvator.R.layout.activity_mine_account_add);
      sKeys.put("layout/activity_mine_certificate_info_0", com.dalvator.dalvator.R.layout.activity_mine_certificate_info);
      sKeys.put("layout/activity_mine_device_0", com.dalvator.dalvator.R.layout.activity_mine_device);
      sKeys.put("layout/activity_mine_merchant_logout_0", com.dalvator.dalvator.R.layout.activity_mine_merchant_logout);
      sKeys.put("layout/activity_mine_password_0", com.dalvator.dalvator.R.layout.activity_mine_password);
      sKeys.put("layout/activity_mine_password_input_0", com.dalvator.dalvator.R.layout.activity_mine_password_input);
      sKeys.put("layout/activity_mine_payment_info_0", com.dalvator.dalvator.R.layout.activity_mine_payment_info);
      sKeys.put("layout/activity_mine_share_0", com.dalvator.dalvator.R.layout.activity_mine_share);
      sKeys.put("layout/activity_mine_user_info_0", com.dalvator.dalvator.R.layout.activity_mine_user_info);
      sKeys.put("layout/activity_mine_verify_code_0", com.dalvator.dalvator.R.layout.activity_mine_verify_code);
      sKeys.put("layout/activity_mine_version_info_0", com.dalvator.dalvator.R.layout.activity_mine_version_info);
      sKeys.put("layout/activity_payment_success_0", com.dalvator.dalvator.R.layout.activity_payment_success);
      sKeys.put("layout/activity_recharge_0", com.dalvator.dalvator.R.layout.activity_recharge);
      sKeys.put("layout/activity_recharge_payment_0", com.dalvator.dalvator.R.layout.activity_recharge_payment);
      sKeys.put("layout/activity_scan_0", com.dalvator.dalvator.R.layout.activity_scan);
      sKeys.put("layout/activity_search_0", com.dalvator.dalvator.R.layout.activity_search);
      // "layout/activity_select_0" and "layout/activity_select_bluetooth_0" are distinct HashMap
      // keys, so each resolves only to its own resource id.
      sKeys.put("layout/activity_select_0", com.dalvator.dalvator.R.layout.activity_select);
      sKeys.put("layout/activity_select_bluetooth_0", com.dalvator.dalvator.R.layout.activity_select_bluetooth);
      sKeys.put("layout/activity_select_certificate_info_0", com.dalvator.dalvator.R.layout.activity_select_certificate_info);
      sKeys.put("layout/activity_select_check_result_0", com.dalvator.dalvator.R.layout.activity_select_check_result);
      sKeys.put("layout/activity_select_operate_0", com.dalvator.dalvator.R.layout.activity_select_operate);
      sKeys.put("layout/activity_select_payment_0", com.dalvator.dalvator.R.layout.activity_select_payment);
      sKeys.put("layout/activity_select_qrcode_0", com.dalvator.dalvator.R.layout.activity_select_qrcode);
      sKeys.put("layout/activity_select_taocan_0", com.dalvator.dalvator.R.layout.activity_select_taocan);
      sKeys.put("layout/activity_select_write_card_0", com.dalvator.dalvator.R.layout.activity_select_write_card);
      sKeys.put("layout/activity_splash_0", com.dalvator.dalvator.R.layout.activity_splash);
      sKeys.put("layout/activity_tab_0", com.dalvator.dalvator.R.layout.activity_tab);
      // Fragment tags resolve the same way as activity tags; the map does not record what kind of
      // screen a layout belongs to.
      sKeys.put("layout/fragment_common_0", com.dalvator.dalvator.R.layout.fragment_common);
      sKeys.put("layout/fragment_home_0", com.dalvator.dalvator.R.layout.fragment_home);
      sKeys.put("layout/fragment_home_purchased_0", com.dalvator.dalvator.R.layout.fragment_home_purchased);
      sKeys.put("layout/fragment_merchant_b_0", com.dalvator.dalvator.R.layout.fragment_merchant_b);
      sKeys.put("layout/fragment_merchant_c_0", com.dalvator.dalvator.R.layout.fragment_merchant_c);
      sKeys.put("layout/fragment_mine_b_0", com.dalvator.dalvator.R.layout.fragment_mine_b);
      sKeys.put("layout/fragment_mine_c_0", com.dalvator.dalvator.R.layout.fragment_mine_c);
      sKeys.put("layout/fragment_mine_purchased_0", com.dalvator.dalvator.R.layout.fragment_mine_purchased);
      sKeys.put("layout/fragment_recharge_0", com.dalvator.dalvator.R.layout.fragment_recharge);
      sKeys.put("layout/fragment_service_0", com.dalvator.dalvator.R.layout.fragment_service);
      sKeys.put("layout/layout_certificate_0", com.dalvator.dalvator.R.layout.layout_certificate);
      sKeys.put("layout/layout_certificate_info_0", com.dalvator.dalvator.R.layout.layout_certificate_info);
      sKeys.put("layout/layout_empty_0", com.dalvator.dalvator.R.layout.layout_empty);
      sKeys.put("layout/layout_expandable_textview_0", com.dalvator.dalvator.R.layout.layout_expandable_textview);
      sKeys.put("layout/layout_filter_0", com.dalvator.dalvator.R.layout.layout_filter);
      sKeys.put("layout/layout_mine_top_0", com.dalvator.dalvator.R.layout.layout_mine_top);
      sKeys.put("layout/layout_payment_0", com.dalvator.dalvator.R.layout.layout_payment);
      sKeys.put("layout/layout_payment_bottom_0", com.dalvator.dalvator.R.layout.layout_payment_bottom);
      sKeys.put("layout/layout_taocan_0", com.dalvator.dalvator.R.layout.layout_taocan);
      // Final entry; the total must stay at 68 alongside the constants and the sparse array, so a
      // layout added elsewhere without a line here makes getLayoutId return 0 for its tag.
      sKeys.put("layout/layout_title_0", com.dalvator.dalvator.R.layout.layout_title);
    }
  }
}
