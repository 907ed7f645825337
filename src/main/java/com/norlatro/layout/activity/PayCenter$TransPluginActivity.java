/*
 * Runs a payment screen for one order. It shows the amount, any discount, a voucher, the pay
 * methods and the coin balances, works out the amount left to pay as a visible formula, and turns
 * each payment outcome into a registered callback. initActivity builds a PayPresenter from the
 * intent's PreOrderInfo, binds widgets, attaches listeners, then picks a default pay method and
 * coin box, so checking that box runs onCheckedChanged and draws the totals. Handlers share the
 * presenter's PreOrderInfo, introductionDiscount and isJumpToWXMiniProgram. The four callBack
 * methods report the purchase, release the presenter, finish the activity and only then notify the
 * pay callback.
 */
package com.norlatro.layout.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.imageloader.ImageRequestListener;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.adapter.PayTypeAdapter;
import com.norlatro.layout.base.BaseActivity;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.PayInfo;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.pay.IntroductionDiscountInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.SelectVoucherCallBack;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.data.OrderDao;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.manager.CallbackRegistry;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.WebPageOpener;
import com.norlatro.layout.register.PayPresenter;
import com.norlatro.layout.payment.DiscountInfoLoader;
import com.norlatro.layout.request.stat.StatRequest;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.util.MathUtils;
import com.norlatro.layout.widget.gif.GifView;
import com.norlatro.messagecollect.CollectManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 充值界面
 */
public class PayCenter$TransPluginActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Row wrapping the product name; the other discount widgets below are shown only when the
     * order's discount config has a discount above zero, with the original price struck through.
     */
    public LinearLayout mViewPayGoodNameLayout;
    public LinearLayout mViewOriAmountLayout;
    public TextView mTvPayAmountOri;
    public LinearLayout mViewPayDiscountLayout;
    public TextView mTvPayDiscount;
    public TextView mTvPayAmountDiscount;

    /**
     * Scrolled back to the top by scrollTop after the default selections are made.
     */
    public ScrollView mSvContent;
    public TextView mTvOrderAmount;
    public TextView mTvGoodName;
    public TextView mTvGameName;
    public TextView mTvUserName;
    /**
     * Voucher row, clickable to open the voucher picker; exactly one of the has-data, no-select
     * and no-data children is made visible by defaultSelectVoucher or the picker callback.
     */
    public View mViewVoucher;
    public View mViewVoucherHasData;
    public View mViewVoucherNoSelect;
    public View mViewVoucherNoData;
    public TextView mTvVoucherName;
    public TextView mTvVoucherAmount;
    /**
     * PTB row; mViewCoinZs and mViewCoinMix are the ZSB and mixed rows. Checking any of their
     * three boxes makes onCheckedChanged uncheck the other two, so at most one stays checked.
     */
    public View mViewCoin;
    public TextView mTvCoinLable;
    public TextView mTvCoinAmount;
    /**
     * Shown in place of the PTB checkbox when PTB state is "0"; otherwise set INVISIBLE so it
     * keeps its space in the row. mViewCoinFrozenZs does the same for ZSB.
     */
    public View mViewCoinFrozen;
    public CheckBox mCbCoinSelect;
    public View mViewCoinZs;
    public TextView mTvCoinAmountZs;
    public View mViewCoinFrozenZs;
    public CheckBox mCbCoinSelectZs;
    public View mViewCoinMix;
    public ImageView mIvMixCoinDes;
    public CheckBox mCbCoinSelectMix;
    public LinearLayout mLayoutSelect;
    public TextView mTvFinalDetail;
    public TextView mTvCommit;
    public ImageView mIvCommitShadow;
    public GridView mGvPay;
    public GifView mIvAdvert;
    /**
     * Container for all coin rows; selectPayType shows it, with its shadow, only when the chosen
     * pay item has id 3, and hides it for every other item.
     */
    public View mViewCoinAll;
    public View mViewCoinAllShadow;

    /**
     * Created in initData and read by nearly every method for the order, pay list, BiData balances
     * and selected voucher, so initData has to run before initView.
     */
    public PayPresenter mPresenter;

    /**
     * 是否跳转微信小程序
     */
    private boolean isJumpToWXMiniProgram;

    /**
     * Created on the first call to getInfoByPaidAmount and reused for later voucher picks.
     */
    private DiscountInfoLoader discountControl;

    private LinearLayout mIntroductionDiscountLayout;
    private TextView mIntroductionDiscountTv;
    /**
     * Multiplier applied to the amount when above zero; it is displayed times ten with two
     * decimals, so 0.85 shows as "8.50". Zero or less hides the discount row and skips the
     * multiplication. It is overwritten by the intent, by a successful discount fetch and by the
     * order's own value when the voucher is cleared.
     */
    private double introductionDiscount = 0;
    private TextView mIntroductionQuestionTv;

    // 最小不能为0
    private BigDecimal threshold = new BigDecimal("0.01");
    /**
     * The window gets a transparent background, and setFinishOnTouchOutside(false) keeps a tap
     * outside from closing it. The layout is picked from the global
     * ServerConstants.screenOrientation, so both layouts must hold every widget id that initView
     * looks up.
     */
    @Override
    public View getContentView() {
        getWindow().setBackgroundDrawable(ReflectResource.getInstance(this)
                .getDrawable("mixsdk_background_transparent"));
        setFinishOnTouchOutside(false);
        if (ServerConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(this).getLayoutView(
                    "mixsdk_activity_pay_land");
        } else {
            return ReflectResource.getInstance(this).getLayoutView(
                    "mixsdk_activity_pay");
        }
    }

    /**
     * The order matters: initView needs the presenter from initData, and defaultSelectCoinType
     * checks boxes only after initListener has attached onCheckedChanged, so those setChecked
     * calls compute the first totals. loadData runs last, once the screen is filled.
     */
    @Override
    public void initActivity() {
        initData();
        initView();
        initListener();
        defaultSelectCoinType();
        mPresenter.loadData();
    }

    /**
     * The PreOrderInfo arrives serialized in the intent under "pre_order_info"; the presenter
     * built here holds it for the rest of the screen.
     */
    private void initData() {
        PreOrderInfo preOrderInfo = (PreOrderInfo) getIntent()
                .getSerializableExtra("pre_order_info");
        // The multiplier starts from the intent extra, which defaults to 0 when it is absent.
        introductionDiscount = getIntent().getDoubleExtra("introductionDiscount", 0);
        mPresenter = new PayPresenter(this, preOrderInfo);
    }

    /**
     * Every widget is looked up by its string id inside mContentView, the view returned by
     * getContentView. The same ids must exist in both the portrait and landscape layouts.
     */
    private void initView() {
        mSvContent = (ScrollView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_scv_content");
        mTvOrderAmount = (TextView) ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                        "mixsdk_pay_tv_amount");
        mViewOriAmountLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_ori_amount_layout");
        mTvPayAmountOri = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_amount_ori");
        mViewPayDiscountLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_discount_layout");
        mViewPayGoodNameLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_good_name_layout");
        mTvPayDiscount = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_discount");
        mTvPayAmountDiscount = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_amount_discount");

        mTvGoodName = (TextView) ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                        "mixsdk_pay_tv_good_name");
        mTvGameName = (TextView) ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                        "mixsdk_pay_tv_gamename");
        mTvUserName = (TextView) ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                        "mixsdk_pay_tv_username");
        mViewVoucher = ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                "mixsdk_pay_layout_voucher_name");
        mViewVoucherHasData = ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                "mixsdk_pay_layout_voucher_has_data");
        mViewVoucherNoData = ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                "mixsdk_pay_tv_voucher_no_data");
        mViewVoucherNoSelect = ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                "mixsdk_pay_tv_voucher_no_select");
        mTvVoucherName = (TextView) ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                        "mixsdk_pay_tv_voucher_name");
        mTvVoucherAmount = (TextView) ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                        "mixsdk_pay_tv_voucher_amount");
        mViewCoinAll = ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                        "mixsdk_pay_layout_coin_all");
        mViewCoinAllShadow = ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                "mixsdk_pay_iv_coin_all_shadow");
        mViewCoin = ReflectResource.getInstance(this)
                .getWidgetView(mContentView, "mixsdk_pay_layout_coin");
        mViewCoinZs = ReflectResource.getInstance(this)
                .getWidgetView(mContentView, "mixsdk_pay_layout_zscoin");
        mViewCoinMix = ReflectResource.getInstance(this)
                .getWidgetView(mContentView, "mixsdk_pay_layout_mixcoin");
        mTvCoinLable = (TextView) ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                        "mixsdk_pay_tv_coin_lable");
        mTvCoinAmount = (TextView) ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                        "mixsdk_pay_tv_coin_amount");
        mTvCoinAmountZs = (TextView) ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                        "mixsdk_pay_tv_zscoin_amount");
        mViewCoinFrozen = ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                        "mixsdk_pay_tv_coin_amount_frozen");
        mViewCoinFrozenZs = ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                        "mixsdk_pay_tv_zscoin_amount_frozen");
        mCbCoinSelect = (CheckBox) ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                        "mixsdk_pay_cb_coin_select");
        mCbCoinSelectZs = (CheckBox) ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                        "mixsdk_pay_cb_zscoin_select");
        mCbCoinSelectMix = (CheckBox) ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                        "mixsdk_pay_cb_mixcoin_select");
        mIvMixCoinDes = (ImageView) ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                        "mixsdk_pay_iv_mixcoin_des");
        mLayoutSelect =
                (LinearLayout) ReflectResource
                        .getInstance(this).getWidgetView(mContentView,
                                "mixsdk_pay_layout_select");

        mTvFinalDetail = (TextView) ReflectResource
                .getInstance(this).getWidgetView(mContentView,
                        "mixsdk_pay_tv_final_detail");
        mTvCommit =
                (TextView) ReflectResource.getInstance(this)
                        .getWidgetView(mContentView, "mixsdk_pay_tv_commit");
        mIvCommitShadow = (ImageView) ReflectResource.getInstance(this)
                .getWidgetView(mContentView, "mixsdk_pay_iv_commit_shadow");
        mGvPay = (GridView) ReflectResource.getInstance(this).getWidgetView(
                mContentView, "mixsdk_pay_grid_type_lable");
        mIvAdvert = (GifView) ReflectResource.getInstance(this).getWidgetView(
                mContentView, "mixsdk_pay_iv_advert");

        mIntroductionDiscountLayout = (LinearLayout)ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_layout_introduction_discount");
        mIntroductionDiscountTv = (TextView)ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_introduction_discount");

        mIntroductionQuestionTv = (TextView)ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_pay_tv_introduction_question");
        setTitleText("充值中心");
        // Shows the discount from the intent at start, e.g. 0.8 becomes "8.00"; selectPayType
        // later re-evaluates the same row whenever the pay method or coin choice changes.
        if(introductionDiscount > 0) {
            // 刷新新人折扣信息
            mIntroductionDiscountLayout.setVisibility(View.VISIBLE);
            mIntroductionDiscountTv.setText(String.format("%.2f", introductionDiscount * 10));
        } else {
            mIntroductionDiscountLayout.setVisibility(View.GONE);
        }

        // Falls back to a fixed label when the session has no coin name; otherwise the name is
        // prefixed to the balance label.
        mTvCoinLable.setText(TextUtils.isEmpty(UserSession
                .getInstance().getPfmCoinName()) ? "平台币余额：" :
                UserSession.getInstance().getPfmCoinName() + "余额：");
        // Amount printed with two decimals, so 6 shows as "6.00".
        mTvOrderAmount.setText(String.format("%.2f", mPresenter.getPreOrderInfo().getAmount()));
        if (mPresenter != null && !TextUtils.isEmpty(mPresenter.getPreOrderInfo().getProductName())) {
            mTvGoodName.setText(String.valueOf(mPresenter.getPreOrderInfo().getProductName()));
        }
        PreOrderInfo.DisCountConfig dis = mPresenter.getPreOrderInfo().getDiscount_config();
        // With a discount config, e.g. original 100 and amount 85 at discount 8.5, this shows
        // "100.00 元" struck through, "8.5折" and "-15.00 元".
        if (mPresenter.getPreOrderInfo().getDiscount_config() != null && mPresenter.getPreOrderInfo().getDiscount_config().getDiscount() > 0) {
          mViewOriAmountLayout.setVisibility(View.VISIBLE);
          mViewPayDiscountLayout.setVisibility(View.VISIBLE);
          mTvPayAmountOri.setText(String.format("%.2f",dis.getOriginal_price())+" 元");
          mTvPayAmountOri.setPaintFlags(mTvPayAmountOri.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The pattern has no forced decimals, so trailing zeros drop: 8.50 prints "8.5" and
            // 9.0 prints "9".
            DecimalFormat numberFormat = new DecimalFormat("###################.###########");
          mTvPayDiscount.setText(numberFormat.format(dis.getDiscount())+"折");
          DecimalFormat df = new DecimalFormat("0.00");
          // The saving is original price minus order amount, formatted to two decimals; this is
          // display only, and the amount to pay still comes from the order amount.
          String saving = df.format(dis.getOriginal_price() - mPresenter.getPreOrderInfo().getAmount());
          mTvPayAmountDiscount.setText("-"+saving+" 元");
        } else {
          mViewOriAmountLayout.setVisibility(View.GONE);
          mViewPayDiscountLayout.setVisibility(View.GONE);
        }

        // Two to four pay methods get one column each; a single method, or five and more, keep the
        // column count set in the layout.
        if (mPresenter.getPreOrderInfo().getPayList().size() > 1 && mPresenter.getPreOrderInfo().getPayList().size() < 5) {
            mGvPay.setNumColumns(mPresenter.getPreOrderInfo().getPayList().size());
        }
        mGvPay.setAdapter(new PayTypeAdapter(this, mPresenter
                .getPreOrderInfo().getPayList()));

        // Runs after the adapter is set, so the preselected voucher is in the presenter before
        // defaultSelectCoinType computes the first totals.
        initSelectVoucher();
    }

    private void initListener() {
        setBackOnClickListener(this);
        mViewVoucher.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        mIvAdvert.setOnClickListener(this);
        mIvMixCoinDes.setOnClickListener(this);
        mViewCoin.setOnClickListener(this);
        mViewCoinZs.setOnClickListener(this);
        mViewCoinMix.setOnClickListener(this);
        mCbCoinSelect.setOnCheckedChangeListener(this);
        mCbCoinSelectZs.setOnCheckedChangeListener(this);
        mCbCoinSelectMix.setOnCheckedChangeListener(this);
        mIntroductionQuestionTv.setOnClickListener(this);

        mGvPay.setOnItemClickListener(this);
    }

    /**
     * Recomputes the screen for pay item which. With isClick true, item clicks and the
     * no-coin-item fallback also rewrite every item's isSelect flag;
     * refreshIntroductionDiscountInfo passes false to redraw totals without touching the flags.
     */
    private void selectPayType(int which, boolean isClick) {
        if (isClick) {
            // 设置 IsSelect
            for (int i = 0; i < mPresenter.getPreOrderInfo().getPayList()
                    .size(); i++) {
                PayInfo payInfo = mPresenter.getPreOrderInfo().getPayList()
                        .get(i);
                if (i == which) {
                    payInfo.setIsSelect("1");
                } else {
                    payInfo.setIsSelect("0");
                }
            }

            ((PayTypeAdapter) mGvPay.getAdapter())
                    .notifyDataSetChanged();
        }

        // The pay item with id 3 is the one that brings up the coin rows; every other id takes the
        // else branch, which draws the total without coins.
        if (3 == mPresenter
                .getPreOrderInfo().getPayList().get(which).getId()) {
            // The discount row appears here only with the PTB box checked, because
            // onCheckedChanged applies the multiplier only for that box.
            if(introductionDiscount > 0 && mCbCoinSelect.isChecked()) {
                // 刷新新人折扣信息
                mIntroductionDiscountLayout.setVisibility(View.VISIBLE);
                mIntroductionDiscountTv.setText(String.format("%.2f", introductionDiscount * 10));
            } else {
                mIntroductionDiscountLayout.setVisibility(View.GONE);
            }
            mViewCoinAll.setVisibility(View.VISIBLE);
            mViewCoinAllShadow.setVisibility(View.VISIBLE);
            // 平台币支付
            if (mCbCoinSelect.isChecked()) {
                // 触发选择事件
                onCheckedChanged(mCbCoinSelect, true);
            } else if (mCbCoinSelectZs.isChecked()) {
                // 触发选择事件
                onCheckedChanged(mCbCoinSelectZs, true);
            } else if (mCbCoinSelectMix.isChecked()) {
                // 触发选择事件
                onCheckedChanged(mCbCoinSelectMix, true);
            } else if ("0".equals(mPresenter.getPreOrderInfo().getBiData()
                    .getPTBState()) && ("0".equals(mPresenter.getPreOrderInfo().getBiData()
                    .getZSBState()) || mPresenter.getPreOrderInfo().getBiData()
                    .getZSBNum() <= 0)) {
                // 当都无法支付时
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                // Reached when PTB state is "0" and ZSB is either "0" or has no balance, e.g. ZSB
                // state "1" with ZSBNum 0. The raw order amount is shown in colour, e.g. "6.0元",
                // and the commit button's enabled state is left as it was.
                stringBuilder
                        .append(String.valueOf(mPresenter.getPreOrderInfo()
                                .getAmount()));
                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4894ff")),
                        0,
                        stringBuilder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append("元");
                mTvFinalDetail.setText(stringBuilder);
                mTvCommit.setText("无法支付，请选择其他支付方式");
            } else {
                // Reached when no box is checked and PTB or ZSB can pay. Commit stays
                // disabled until a coin option is checked.
                mCbCoinSelect.setChecked(false);
                mCbCoinSelectZs.setChecked(false);
                mCbCoinSelectMix.setChecked(false);

                // The yellow shadow goes with the disabled button; the enabled path elsewhere sets
                // mixsdk_bg_shadow_1.
                mTvCommit.setEnabled(false);
                mIvCommitShadow
                        .setBackground(ReflectResource
                                .getInstance(this)
                                .getDrawable("mixsdk_bg_shadow_yellow"));
                mTvCommit
                        .setText(String.format("请选择%s支付方式",
                                UserSession.getInstance()
                                        .getPfmCoinName()));
            }
        } else {
            // Unlike the coin path, here the discount row depends only on introductionDiscount,
            // because the multiplier below applies to every other pay method.
            if(introductionDiscount > 0) {
                // 刷新新人折扣信息
                mIntroductionDiscountLayout.setVisibility(View.VISIBLE);
                mIntroductionDiscountTv.setText(String.format("%.2f", introductionDiscount * 10));
            } else {
                mIntroductionDiscountLayout.setVisibility(View.GONE);
            }
            // 其他支付方式
            mViewCoinAll.setVisibility(View.GONE);
            mViewCoinAllShadow.setVisibility(View.GONE);
            // dollar starts at the order amount. Only the no-voucher branch rewrites it; the
            // voucher branch works on total.
            double dollar = mPresenter.getPreOrderInfo().getAmount();
            StringBuilder formula = new StringBuilder();
            SpannableStringBuilder stringBuffer = new SpannableStringBuilder();
            // With a voucher and a discount, amount 100 and voucher "10" at 0.8 give formula
            // "(100.0-10)*0.8" and total 72. The formula shows the smaller of amount and voucher,
            // but total always subtracts the full voucher.
            if (mPresenter.getSelectedVoucher() != null) {
                // 选择返利卷
                double total = 0;
                if(introductionDiscount > 0) {
                    // 计算新人优惠券
                    if (formula.length() == 0) {
                        formula.append("(");
                        formula.append(mPresenter.getPreOrderInfo().getAmount());
                    }
                    if (mPresenter.getPreOrderInfo().getAmount() > Double
                            .parseDouble(mPresenter.getSelectedVoucher()
                                    .getType_amount())) {
                        formula.append("-");
                        formula.append(mPresenter.getSelectedVoucher().getType_amount());
                        formula.append(")");
                        formula.append("*");
                        formula.append(introductionDiscount);
                    } else {
                        formula.append("-");
                        formula.append(mPresenter.getPreOrderInfo().getAmount());
                        formula.append(")");
                        formula.append("*");
                        formula.append(introductionDiscount);
                    }
                    // With voucher "120" on amount 100 at 0.8, the formula reads
                    // "(100.0-100.0)*0.8" while total is (100-120)*0.8 = -16, which lands in the
                    // total <= 0 branch and shows "0.00".
                    total = MathUtils.subtract(dollar, Double
                            .parseDouble(mPresenter.getSelectedVoucher()
                                    .getType_amount()));
                    total = MathUtils.multiply(total, introductionDiscount);
                } else {
                    // 计算返利券
                    if (formula.length() == 0) {
                        formula.append(mPresenter.getPreOrderInfo().getAmount());
                    }
                    if (mPresenter.getPreOrderInfo().getAmount() > Double
                            .parseDouble(mPresenter.getSelectedVoucher()
                                    .getType_amount())) {
                        formula.append("-");
                        formula.append(mPresenter.getSelectedVoucher().getType_amount());
                    } else {
                        formula.append("-");
                        formula.append(mPresenter.getPreOrderInfo().getAmount());
                    }
                    total = MathUtils.subtract(dollar, Double
                            .parseDouble(mPresenter.getSelectedVoucher()
                                    .getType_amount()));
                }
                stringBuffer.append(formula);
                stringBuffer.append("=");
                // new BigDecimal(double) keeps the exact binary value, then rounds half-up to two
                // places. A positive total such as 0.004 rounds to 0.00, falls below threshold and
                // is shown as "0.01".
                BigDecimal decimal = new BigDecimal(total);
                double rounded = decimal.setScale(2, RoundingMode.HALF_UP)
                        .doubleValue(); //四舍五入
                if (total <= 0) {
                    // 小于等于0，显示0.00
                    stringBuffer.append("0.00");

                    // The span starts four characters from the end because "0.00" and "0.01" are
                    // four characters long, so only the figure is coloured, not the formula.
                    stringBuffer.setSpan(new ForegroundColorSpan(Color
                                    .parseColor("#4894ff")),
                            stringBuffer.length() - 4,
                            stringBuffer.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if(rounded < threshold.doubleValue()) {
                    stringBuffer.append("0.01");

                    stringBuffer.setSpan(new ForegroundColorSpan(Color
                                    .parseColor("#4894ff")),
                            stringBuffer.length() - 4,
                            stringBuffer.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // Only positive totals reach here, and they are printed with two decimals,
                    // e.g. 72 as "72.00".
                    String result = String.format("%.2f", Math.abs(total));
                    stringBuffer.append(result);

                    stringBuffer.setSpan(new ForegroundColorSpan(Color
                                    .parseColor("#4894ff")),
                            stringBuffer.length() - result.length(),
                            stringBuffer.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // 未选择返利券
                if(introductionDiscount > 0) {
                    // 新人折扣
                    if (formula.length() == 0) {
                        // The amount is appended in Java's default double form, so with a discount
                        // the text reads e.g. "100.0*0.85=85.00".
                        formula.append(mPresenter.getPreOrderInfo().getAmount());
                    }
                    dollar = MathUtils.multiply(dollar, introductionDiscount);
                    formula.append("*");
                    formula.append(introductionDiscount);
                }
                stringBuffer.append(formula);
                // Without a discount the formula stays empty, so no "=" is added and the line is
                // just the amount, e.g. "100.00元".
                if(formula.length() != 0) {
                    stringBuffer.append("=");
                }
                // An amount below 0.01, including a zero order amount, is shown as "0.01".
                if (dollar < 0.01) {
                    // 小于0.01，显示0.01
                    stringBuffer.append("0.01");

                    stringBuffer.setSpan(new ForegroundColorSpan(Color
                                    .parseColor("#4894ff")),
                            stringBuffer.length() - 4,
                            stringBuffer.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    String result = String.format("%.2f", Math.abs(dollar));
                    stringBuffer.append(result);

                    stringBuffer.setSpan(new ForegroundColorSpan(Color
                                    .parseColor("#4894ff")),
                            stringBuffer.length() - result.length(),
                            stringBuffer.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            stringBuffer.append("元");
            mTvFinalDetail.setText(stringBuffer);
            // Other pay methods do not depend on a balance, so commit is always enabled here, with
            // the normal shadow and label.
            mTvCommit.setEnabled(true);
            mIvCommitShadow.setBackground(ReflectResource.getInstance(this)
                    .getDrawable("mixsdk_bg_shadow_1"));
            mTvCommit.setText("立即支付");
        }
    }

    /**
     * 初始化默认代金券
     */
    public void initSelectVoucher() {
        // 是否禁用代金券
        if ("1"
                .equals(mPresenter.getPreOrderInfo().getPidVouBanned())) {
            // A pidVouBanned of "1" is the case that shows the voucher row and preselects one; any
            // other value, null included, hides the row and clears the selected voucher, so no
            // voucher enters the totals.
            mViewVoucher.setVisibility(View.VISIBLE);
            defaultSelectVoucher();
        } else {
            mViewVoucher.setVisibility(View.GONE);
            mPresenter.setSelectedVoucher(null);
        }
    }

    /**
     * 选择指定代金券
     */
    public void defaultSelectVoucher() {
        // A null or empty list shows the no-data view. Otherwise the selection is cleared first,
        // so it ends as either the first voucher with use status "1" or null.
        if (mPresenter.getPreOrderInfo().getVoucherList() != null
                && mPresenter.getPreOrderInfo().getVoucherList().size() != 0) {
            mPresenter.setSelectedVoucher(null);
            for (PayVoucher v : mPresenter.getPreOrderInfo()
                    .getVoucherList()) {
                // Only the first usable voucher is taken, and break stops the scan. Its isSelect
                // flag is set so the picker dialog can show it as chosen.
                if ("1".equals(v.getVoucher_use_status())) {
                    v.setIsSelect("1");
                    mPresenter
                            .setSelectedVoucher(v);
                    mViewVoucherHasData.setVisibility(View.VISIBLE);
                    mViewVoucherNoSelect.setVisibility(View.GONE);
                    mViewVoucherNoData.setVisibility(View.GONE);
                    double dollar = mPresenter.getPreOrderInfo().getAmount();
                    // The displayed deduction is capped at the order amount: voucher "10" on 100.0
                    // shows "-10", while on 6.0 it shows "-6.0" from the double.
                    if (dollar > Double.parseDouble(v.getType_amount())) {
                        mTvVoucherAmount.setText("-"
                                + mPresenter.getSelectedVoucher()
                                .getType_amount());
                    } else {
                        mTvVoucherAmount.setText("-" + dollar);
                    }
                    break;
                }
            }

            // Vouchers exist but none has use status "1", so the no-select view is shown instead
            // of a name and amount.
            if (mPresenter.getSelectedVoucher() == null) {
                mViewVoucherHasData.setVisibility(View.GONE);
                mViewVoucherNoSelect.setVisibility(View.VISIBLE);
                mViewVoucherNoData.setVisibility(View.GONE);
            }
        } else {
            mViewVoucherHasData.setVisibility(View.GONE);
            mViewVoucherNoSelect.setVisibility(View.GONE);
            mViewVoucherNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks DiscountInfoLoader for a discount matching the new voucher. The voucher picker passes
     * the order amount as text, e.g. "100.0", and the voucher amount string.
     */
    private void getInfoByPaidAmount(String companyAmount, String payAmount) {
        if (discountControl == null) {
            discountControl = new DiscountInfoLoader(PayCenter$TransPluginActivity.this);
        }
        discountControl.fetchDiscount(companyAmount, payAmount,
                new ActionCallBack() {
                    @Override
                    public void onActionResult(int result, Object object) {
                        // Only result 1 updates introductionDiscount and redraws. Any other result
                        // leaves the previous multiplier and the totals shown before the fetch
                        // unchanged.
                        if (result == 1) {
                            // 获取成功
                            IntroductionDiscountInfo info = (IntroductionDiscountInfo) object;
                            introductionDiscount = info.getIntroductionDiscount();
                            // 刷新数据
                            refreshIntroductionDiscountInfo();
                        }
                    }
                });
    }

    /**
     * Posts to the UI thread, so it can be called straight from the loader callback. It replays
     * selectPayType for the first pay item flagged "1" with isClick false; with no flagged item
     * nothing is redrawn.
     */
    private void refreshIntroductionDiscountInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mPresenter.getPreOrderInfo().getPayList().size(); i++) {
                    PayInfo payInfo = mPresenter.getPreOrderInfo().getPayList().get(i);
                    if ("1".equals(payInfo.getIsSelect())) {
                        selectPayType(i, false);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 平台币默认选中
     */
    private void defaultSelectCoinType() {
        // Prefers the pay item with id 3: it is flagged selected and firstSelectCoin checks a
        // default coin box, whose listener draws the totals. Other items' flags are left as they
        // came in the order.
        for (int i = 0; i < mPresenter.getPreOrderInfo().getPayList().size(); i++) {
            PayInfo payInfo = mPresenter.getPreOrderInfo().getPayList().get(i);
            if (payInfo.getId() == 3) {
                payInfo.setIsSelect("1");
                ((PayTypeAdapter) mGvPay.getAdapter())
                        .notifyDataSetChanged();

                // 默认选中
                firstSelectCoin();
                scrollTop();
                return;
            }
        }

        // With no id 3 item, the first item is selected through selectPayType(0, true), which
        // reads item 0, so the pay list must hold at least one entry here.
        selectPayType(0, true);
        scrollTop();
    }

    /**
     * The scroll is deferred by 500 ms through the content view's message queue, so it runs after
     * the setup calls that changed the content have returned.
     */
    private void scrollTop() {
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSvContent.scrollTo(0, 0);
            }
        }, 500);
    }

    /**
     * With no BiData, an empty one (no balances) takes its place for onCheckedChanged, and only
     * the PTB row shows, with balance "0", and its box is checked. Otherwise
     * each row shows its frozen label and hides its box when its state is "0". The default check
     * goes to PTB if it is usable and positive, else to ZSB on the same terms, else to PTB anyway.
     */
    private void firstSelectCoin() {
        // The empty BiData set here keeps later getBiData reads in onCheckedChanged and
        // selectPayType from returning null.
        if (mPresenter.getPreOrderInfo().getBiData() == null) {
            // 不显示折算金额
            mPresenter.getPreOrderInfo().setBiData(new PreOrderInfo.BiData());
            mViewCoin.setVisibility(View.VISIBLE);
            mViewCoinZs.setVisibility(View.GONE);
            mViewCoinMix.setVisibility(View.GONE);
            mCbCoinSelect.setChecked(true);
            mTvCoinAmount.setText("0");
        } else {
            // A ZSB balance of zero or less hides the ZSB row whatever its state; the PTB row is
            // always shown in this branch.
            if (mPresenter.getPreOrderInfo().getBiData().getZSBNum() <= 0) {
                mViewCoinZs.setVisibility(View.GONE);
            } else {
                mViewCoinZs.setVisibility(View.VISIBLE);
                if ("0"
                        .equals(mPresenter.getPreOrderInfo().getBiData().getZSBState())) {
                    mViewCoinFrozenZs.setVisibility(View.VISIBLE);
                    mCbCoinSelectZs.setVisibility(View.GONE);
                } else {
                    mViewCoinFrozenZs.setVisibility(View.INVISIBLE);
                    mCbCoinSelectZs.setVisibility(View.VISIBLE);
                }
                mTvCoinAmountZs.setText(String.valueOf(mPresenter
                        .getPreOrderInfo().getBiData().getZSBNum()));
            }

            mViewCoin.setVisibility(View.VISIBLE);
            if ("0".equals(mPresenter.getPreOrderInfo().getBiData().getPTBState())) {
                mViewCoinFrozen.setVisibility(View.VISIBLE);
                mCbCoinSelect.setVisibility(View.GONE);
            } else {
                mViewCoinFrozen.setVisibility(View.INVISIBLE);
                mCbCoinSelect.setVisibility(View.VISIBLE);
            }
            // PTB is printed with two decimals, e.g. "30.00", while ZSB above uses String.valueOf,
            // e.g. "12.5".
            mTvCoinAmount.setText(String.format("%.2f", mPresenter.getPreOrderInfo().getBiData()
                    .getPTBNum()));

            // 混合支付
            if ("0".equals(mPresenter.getPreOrderInfo().getBiData().getPTBState())
                    || "0".equals(mPresenter.getPreOrderInfo().getBiData().getZSBState())
                    || mPresenter.getPreOrderInfo().getBiData().getZSBNum() <= 0.0
                    || mPresenter.getPreOrderInfo().getBiData().getPTBNum() <= 0.0) {
                mViewCoinMix.setVisibility(View.GONE);
            }
            // Because initListener already ran, each setChecked(true) here calls onCheckedChanged.
            // PTB wins if its row is visible, usable and positive; ZSB is next on the same terms.
            if (mViewCoin.getVisibility() == View.VISIBLE && !"0".equals(mPresenter.getPreOrderInfo().getBiData().getPTBState()) && mPresenter.getPreOrderInfo().getBiData().getPTBNum() > 0.0) {
                mCbCoinSelect.setChecked(true);
            } else if (mViewCoinZs.getVisibility() == View.VISIBLE && !"0".equals(mPresenter.getPreOrderInfo().getBiData().getZSBState()) && mPresenter.getPreOrderInfo().getBiData().getZSBNum() > 0.0) {
                mCbCoinSelectZs.setChecked(true);
            } else {
                // The fallback checks PTB even when its box is hidden. onCheckedChanged then
                // deducts nothing, so any positive amount leaves commit disabled with the
                // insufficient-balance text.
                mCbCoinSelect.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Closing does not finish directly: the confirm dialog has to be accepted, and then
        // callBackCancel runs the full cancel path.
        if (v.getId() == mImgBack.getId()) {
            // 点击关闭按钮
            DialogManager.getInstance().showCancelConfirm(
                    PayCenter$TransPluginActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager.getInstance().dismissConfirm();
                            callBackCancel();
                        }
                    });
        } else if (v.getId() == mViewVoucher.getId()) {
            // 点击代金券
            DialogManager.getInstance().showVoucherSelect(
                    PayCenter$TransPluginActivity.this,
                    mPresenter.getPreOrderInfo().getVoucherList(),
                    mPresenter.getPreOrderInfo().getAmount(),
                    new SelectVoucherCallBack() {
                        @Override
                        public void onSelectDataResult(PayVoucher data) {
                            // setChecked(true) only fires the listener if PTB was unchecked, and
                            // then it still uses the previous voucher; the refresh or fetch below
                            // is what redraws with the new choice.
                            mCbCoinSelect.setChecked(true);
                            if (data == null) {
                                // 不使用代金券
                                mPresenter.setSelectedVoucher(null);
                                mViewVoucherHasData.setVisibility(View.GONE);
                                mViewVoucherNoSelect.setVisibility(View.VISIBLE);
                                mViewVoucherNoData.setVisibility(View.GONE);
                                // Clearing the voucher restores the order's own discount and
                                // replays selectPayType for the selected pay item.
                                introductionDiscount = mPresenter.getPreOrderInfo().getIntroductionDiscount();
                                refreshIntroductionDiscountInfo();
                            } else {
                                // 选择代金券
                                mPresenter.setSelectedVoucher(data);
                                mViewVoucherHasData
                                        .setVisibility(View.VISIBLE);
                                mViewVoucherNoSelect.setVisibility(View.GONE);
                                mViewVoucherNoData.setVisibility(View.GONE);
                                double dollar = mPresenter.getPreOrderInfo().getAmount();
                                if (dollar > Double
                                        .parseDouble(data.getType_amount())) {
                                    mTvVoucherAmount.setText("-"
                                            + mPresenter.getSelectedVoucher()
                                            .getType_amount());
                                } else {
                                    mTvVoucherAmount.setText("-" + dollar);
                                }
                                // Here the totals are redrawn only if the fetch for this voucher
                                // succeeds; until then the earlier discount and totals stay on
                                // screen.
                                getInfoByPaidAmount(""+dollar,data.getType_amount());
                            }

                        }
                    }
            );
        } else if (v.getId() == mIvMixCoinDes.getId()) {
            DialogManager.getInstance().showMixCoinDesc(
                    PayCenter$TransPluginActivity.this);
        } else if (v.getId() == mViewCoin.getId()) {
            // The row responds only when its checkbox is visible, that is when PTB state is not
            // "0". Without a voucher the discount resets to the order's value; with one it keeps
            // the last fetched value. Both branches redraw.
            if (mCbCoinSelect.getVisibility() == View.VISIBLE) {
                mCbCoinSelect.setChecked(true);
                if(mPresenter.getSelectedVoucher() == null) {
                    introductionDiscount = mPresenter.getPreOrderInfo().getIntroductionDiscount();
                    // 刷新新人折扣信息
                    refreshIntroductionDiscountInfo();
                } else {
                    refreshIntroductionDiscountInfo();
                }
            }
        } else if (v.getId() == mViewCoinZs.getId()) {
            if (mCbCoinSelectZs.getVisibility() == View.VISIBLE) {
                mCbCoinSelectZs.setChecked(true);
                // ZSB and mixed payment never get the multiplier in onCheckedChanged, so the
                // discount row is hidden for them.
                mIntroductionDiscountLayout.setVisibility(View.GONE);
            }
        } else if (v.getId() == mViewCoinMix.getId()) {
            if (mCbCoinSelectMix.getVisibility() == View.VISIBLE) {
                mCbCoinSelectMix.setChecked(true);
                mIntroductionDiscountLayout.setVisibility(View.GONE);
            }
        } else if (v.getId() == mTvCommit.getId()) {
            // 点击立即购买
            if (mPresenter.getSelectedVoucher() != null
                    && Double.parseDouble(mPresenter.getSelectedVoucher().getType_amount())
                    > mPresenter.getPreOrderInfo().getAmount()) {
                // 代金券大于充值金额，提示未消耗部分不退回
                StringBuilder message = new StringBuilder();
                // The warning appears only when the voucher is strictly larger than the order:
                // voucher "10" on 6.0 asks first, while "10" on 10.0 goes straight to pay in the
                // else branch.
                message.append("当前代金券是 ");
                message.append(mPresenter.getSelectedVoucher().getType_amount());
                message.append(" 元，");
                message.append("支付档位小于 ");
                message.append(mPresenter.getSelectedVoucher().getType_amount());
                message.append(" 元，");
                message.append("未消耗部分不予退回，是否继续使用。");
                DialogManager.getInstance().showConfirmDialog(
                        PayCenter$TransPluginActivity.this, message.toString(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogManager.getInstance()
                                        .dismissConfirmDialog();

                                // Payment starts only after the warning is accepted, and the
                                // dialog is dismissed first.
                                mPresenter.pay();

                            }
                        });
            } else {
                mPresenter.pay();

            }
        } else if (v.getId() == mIntroductionQuestionTv.getId()) {
            // 点击新人折扣说明
            if (mPresenter != null && mPresenter.getPreOrderInfo() != null
                    && !TextUtils.isEmpty(mPresenter.getPreOrderInfo().getIntroductionDiscountTitle())
                    && !TextUtils.isEmpty(mPresenter.getPreOrderInfo().getIntroductionDiscountContent())) {
                // Both title and content must be non-empty to show the explanation; otherwise a
                // toast reports the failure.
                DialogManager.getInstance().showPropGroup(PayCenter$TransPluginActivity.this,
                        mPresenter.getPreOrderInfo().getIntroductionDiscountTitle(),
                        mPresenter.getPreOrderInfo().getIntroductionDiscountContent());
            } else {
                ToastUtils.show("(MixSDK)折扣信息获取失败");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A grid tap is a click, so the tapped item becomes the only one flagged selected before
        // the totals are drawn.
        selectPayType(position, true);
    }

    /**
     * Builds the formula and remainder for the checked coin box. It starts from the order amount,
     * applies the voucher, then the discount for PTB only, then deducts coins, and sets the commit
     * button from whether anything remains.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
                                 boolean isChecked) {
        // Unchecks return at once, which also stops the sibling setChecked(false) calls below from
        // running the calculation again.
        if (!isChecked) {
            return;
        }

        // 充值金额
        String amountText = "";
        // The remainder, reduced step by step; formula collects the text, with the amount shown
        // via amountText to two decimals.
        double dollar = mPresenter.getPreOrderInfo().getAmount();
        StringBuilder formula = new StringBuilder(); //存储公式，例：100.00-10.00=90.00
        if (mPresenter.getSelectedVoucher() != null) {
            // 选择了代金券

            double total = MathUtils.subtract(dollar,
                    Double.parseDouble(mPresenter.getSelectedVoucher()
                            .getType_amount()));

            // With a voucher and the PTB box, amount 100, voucher "10" and discount 0.8 give
            // "(100.00-10)*0.8" and total 90*0.8 = 72.
            if(introductionDiscount > 0 && buttonView.getId() == mCbCoinSelect.getId()) {
                // 新人折扣
                if (formula.length() == 0) {
                    formula.append("(");
                    // 折扣后的金额
                    amountText = String.format("%.2f", dollar);
                    formula.append(amountText);
                }
                if (mPresenter.getPreOrderInfo().getAmount() > Double
                        .parseDouble(mPresenter.getSelectedVoucher()
                                .getType_amount())) {
                    formula.append("-");
                    formula.append(mPresenter.getSelectedVoucher().getType_amount());
                    formula.append(")");
                    formula.append("*");
                    formula.append(introductionDiscount);
                } else {
                    formula.append("-");
                    formula.append(mPresenter.getPreOrderInfo().getAmount());
                    formula.append(")");
                    formula.append("*");
                    formula.append(introductionDiscount);
                }
                total = MathUtils.multiply(total, introductionDiscount);
            } else {
                // 计算返利券
                if (formula.length() == 0) {
                    // 折扣后的金额
                    amountText = String.format("%.2f", dollar);
                    formula.append(amountText);
                }
                if (mPresenter.getPreOrderInfo().getAmount() > Double
                        .parseDouble(mPresenter.getSelectedVoucher()
                                .getType_amount())) {
                    formula.append("-");
                    formula.append(mPresenter.getSelectedVoucher().getType_amount());
                } else {
                    formula.append("-");
                    formula.append(mPresenter.getPreOrderInfo().getAmount());
                }
            }
            // The remainder can go negative: voucher "10" on 6.0 gives -4, so every dollar > 0
            // check below fails and the result shows "0.00" with commit enabled.
            dollar = total;
        } else {
            if(introductionDiscount > 0 && buttonView.getId() == mCbCoinSelect.getId()) {
                // 新人折扣
                if (formula.length() == 0) {
                    // 折扣后的金额
                    amountText = String.format("%.2f", dollar);
                    formula.append(amountText);
                }
                // Without a voucher, PTB with discount 0.85 on 100 gives formula "100.00*0.85" and
                // remainder 85 before any coin deduction.
                dollar = MathUtils.multiply(dollar, introductionDiscount);
                formula.append("*");
                formula.append(introductionDiscount);
            }
            // 未选择代金券
            MathUtils.subtract(
                    mPresenter.getPreOrderInfo().getAmount(), 0.0);
        }
        // 混合支付
        if (!"0".equals(mPresenter.getPreOrderInfo().getBiData().getPTBState())
                && !"0".equals(mPresenter.getPreOrderInfo().getBiData().getZSBState())
                && mPresenter.getPreOrderInfo().getBiData().getZSBNum() > 0.0
                && mPresenter.getPreOrderInfo().getBiData().getPTBNum() > 0.0) {
            // The mixed row is shown when both coins are usable with positive balances; nothing in
            // this method hides it.
            mViewCoinMix.setVisibility(View.VISIBLE);
        }

        // 平台币扣款
        if (buttonView.getId() == mCbCoinSelect.getId()) {
            // 点击平台币选中, 其他两个置空
            mCbCoinSelectZs.setChecked(false);
            mCbCoinSelectMix.setChecked(false);
            // PTB pays min(balance, remainder). Amount 100 with balance 30 gives "100.00-30.00"
            // and leaves 70; balance 150 pays 100 and leaves 0.
            if (dollar > 0
                    && !"0".equals(mPresenter.getPreOrderInfo().getBiData()
                    .getPTBState()) && mPresenter.getPreOrderInfo()
                    .getBiData().getPTBNum() > 0) {
                // 可以选择平台币
                if (formula.length() == 0) {
                    // 折扣后的金额
                    amountText = String.format("%.2f", dollar);
                    formula.append(amountText);
                }
                double amount = 0;
                if (mPresenter.getPreOrderInfo().getBiData()
                        .getPTBNum() > dollar) {
                    amount = dollar;
                } else {
                    amount = mPresenter.getPreOrderInfo().getBiData()
                            .getPTBNum();
                }

                // A deduction that rounds below 0.01, e.g. 0.003, is written as "-0.01", but the
                // unrounded amount is what gets subtracted.
                BigDecimal decimal = new BigDecimal(amount);
                double rounded = decimal.setScale(2, RoundingMode.HALF_UP)
                        .doubleValue(); //四舍五入
                // 扣减
                if (rounded < threshold.doubleValue()) {
                    formula.append("-0.01");
                } else {
                    formula.append("-");
                    formula.append(String.format("%.2f", amount));
                }

                dollar = MathUtils.subtract(dollar, amount);
            }
        } else if (buttonView.getId() == mCbCoinSelectZs.getId()) {
            // 点击折扣币选中, 其他两个置空
            mCbCoinSelect.setChecked(false);
            mCbCoinSelectMix.setChecked(false);
            // 是否使用折扣币
            if (dollar > 0
                    && !"0".equals(mPresenter.getPreOrderInfo().getBiData()
                    .getZSBState())
                    && mPresenter.getPreOrderInfo().getBiData()
                    .getZSBNum() > 0) {
                // Same deduction as PTB but from the ZSB balance; no discount multiplier reaches
                // this branch, since the multiplier needs the PTB box.
                if (formula.length() == 0) {
                    // 折扣后的金额
                    amountText = String.format("%.2f", dollar);
                    formula.append(amountText);
                }
                // 折扣币扣款
                double amount = 0;
                if (mPresenter.getPreOrderInfo().getBiData()
                        .getZSBNum() > dollar) {
                    amount = dollar;
                } else {
                    amount = mPresenter.getPreOrderInfo().getBiData()
                            .getZSBNum();
                }

                BigDecimal decimal = new BigDecimal(amount);
                double rounded = decimal.setScale(2, RoundingMode.HALF_UP)
                        .doubleValue(); //四舍五入
                // 扣减
                if (rounded < threshold.doubleValue()) {
                    formula.append("-0.01");
                } else {
                    formula.append("-");
                    formula.append(String.format("%.2f", amount));
                }

                dollar = MathUtils.subtract(dollar, amount);
            }
        } else if (buttonView.getId() == mCbCoinSelectMix.getId()) {
            // 点击混合支付选中, 其他两个置空
            mCbCoinSelect.setChecked(false);
            // Each uncheck re-enters this method with false and returns immediately, leaving the
            // mixed box the only one checked.
            mCbCoinSelectZs.setChecked(false);

            // 先平台币扣款
            if (dollar > 0
                    && !"0".equals(mPresenter.getPreOrderInfo().getBiData()
                    .getPTBState())
                    && mPresenter.getPreOrderInfo().getBiData()
                    .getPTBNum() > 0) {
                // 可以选择平台币
                if (formula.length() == 0) {
                    // 折扣后的金额
                    amountText = String.format("%.2f", dollar);
                    formula.append(amountText);
                }
                double amount = 0;
                if (mPresenter.getPreOrderInfo().getBiData()
                        .getPTBNum() > dollar) {
                    amount = dollar;
                } else {
                    amount = mPresenter.getPreOrderInfo().getBiData()
                            .getPTBNum();
                }
                BigDecimal decimal = new BigDecimal(amount);
                double rounded = decimal.setScale(2, RoundingMode.HALF_UP)
                        .doubleValue(); //四舍五入
                // 扣减
                if (rounded < threshold.doubleValue()) {
                    formula.append("-0.01");
                } else {
                    formula.append("-");
                    formula.append(String.format("%.2f", amount));
                }

                dollar = MathUtils.subtract(dollar, amount);
            }

            // 后折扣币扣款
            if (dollar > 0
                    && !"0".equals(mPresenter.getPreOrderInfo().getBiData()
                    .getZSBState())
                    && mPresenter.getPreOrderInfo().getBiData()
                    .getZSBNum() > 0) {
                // 可以选择折扣币
                if (formula.length() == 0) {
                    // 折扣后的金额
                    amountText = String.format("%.2f", dollar);
                    formula.append(amountText);
                }
                // ZSB covers what PTB left: remainder 100, PTB 30 and ZSB 50 give
                // "100.00-30.00-50.00" and leave 20; ZSB 80 pays 70 and leaves 0.
                double amount = 0;
                if (mPresenter.getPreOrderInfo().getBiData()
                        .getZSBNum() > dollar) {
                    amount = dollar;
                } else {
                    amount = mPresenter.getPreOrderInfo().getBiData()
                            .getZSBNum();
                }

                BigDecimal decimal = new BigDecimal(amount);
                double rounded = decimal.setScale(2, RoundingMode.HALF_UP)
                        .doubleValue(); //四舍五入
                // 扣减
                if (rounded < threshold.doubleValue()) {
                    formula.append("-0.01");
                } else {
                    formula.append("-");
                    formula.append(String.format("%.2f", amount));
                }

                dollar = MathUtils.subtract(dollar, amount);
            }
        }

        // "=" is added only when some step wrote a formula; with no voucher, no PTB discount and
        // no usable coin, the line is just the amount.
        SpannableStringBuilder stringBuffer = new SpannableStringBuilder();
        stringBuffer.append(formula);
        if (formula.length() != 0) {
            stringBuffer.append("=");
        }

        // Zero or a negative remainder means coins and voucher cover the order, so commit is
        // enabled with the normal shadow.
        if (dollar <= 0) {
            stringBuffer.append("0.00");

            stringBuffer.setSpan(new ForegroundColorSpan(Color
                            .parseColor("#4894ff")),
                    stringBuffer.length() - 4,
                    stringBuffer.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvCommit.setEnabled(true);
            mIvCommitShadow.setBackground(ReflectResource.getInstance(this)
                    .getDrawable("mixsdk_bg_shadow_1"));
            mTvCommit.setText("立即支付");
        } else {
            // A positive remainder is rounded half-up only for the check against threshold: 0.004
            // shows "0.01", while 20 shows "20.00".
            BigDecimal decimal = new BigDecimal(dollar);
            double rounded = decimal.setScale(2, RoundingMode.HALF_UP)
                    .doubleValue(); //四舍五入
            if (rounded < threshold.doubleValue()) {
                stringBuffer.append("0.01");

                stringBuffer.setSpan(new ForegroundColorSpan(Color
                                .parseColor("#4894ff")),
                        stringBuffer.length() - 4,
                        stringBuffer.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String result = String.format("%.2f", Math.abs(dollar));
                stringBuffer.append(result);

                stringBuffer.setSpan(new ForegroundColorSpan(Color
                                .parseColor("#4894ff")),
                        stringBuffer.length() - result.length(),
                        stringBuffer.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Commit stays disabled while anything remains, so paying with coins needs a balance
            // large enough to cover the order.
            mTvCommit.setEnabled(false);
            mIvCommitShadow.setBackground(ReflectResource.getInstance(this)
                    .getDrawable("mixsdk_bg_shadow_yellow"));
            mTvCommit.setText("余额不足请先充值");
        }

        stringBuffer.append("元");
        mTvFinalDetail.setText(stringBuffer);
    }

    /**
     * Back is consumed by returning true, so the system does not finish the activity; the cancel
     * confirm decides instead. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 按了返回键
            DialogManager.getInstance().showCancelConfirm(
                    PayCenter$TransPluginActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager.getInstance().dismissConfirm();
                            callBackCancel();
                        }
                    });
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The two exact actions report success or failure only once isJumpToWXMiniProgram is set; any
     * other action string sets the flag. A null action would throw, since a String switch on null
     * throws NullPointerException.
     */
    public void jumpToWXMiniProgramOverOrPayCallback(String action) {
        switch (action) {
            case "mini_program_normal_back_to_application_and_pay_success":
                if (isJumpToWXMiniProgram) {
                    callBackSuccess();
                }
                break;
            case "mini_program_normal_back_to_application_and_pay_failure":
                if (isJumpToWXMiniProgram) {
                    callBackFail();
                }
                break;
            default:
                isJumpToWXMiniProgram = true;
        }
    }

    /**
     * Loading is dismissed first, and the checking dialog is not stacked if one is already
     * showing. Its callback clears the flag before callBackChecking, so onRestart and onStop stop
     * reacting.
     */
    private void showPayCheckingDialog() {
        DialogManager.getInstance().dismissLoading();
        if (!DialogManager.getInstance().isPayChecking()) {
            // 显示支付核实中
            DialogManager.getInstance().showPayChecking(
                    PayCenter$TransPluginActivity.this, new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object object) {
                            // 支付核实中
                            isJumpToWXMiniProgram = false;
                            callBackChecking();
                        }
                    });
        }
    }

    /**
     * While the flag is set, returning to the activity shows the checking dialog after an 800 ms
     * delay.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isJumpToWXMiniProgram) {
            // 支付核实中
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPayCheckingDialog();
                }
            }, 800);
        }
    }

    /**
     * While the flag is set, leaving the screen replaces any waiting dialog with a "paying" one;
     * dismissing first keeps two from stacking.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isJumpToWXMiniProgram) {
            // 显示支付中
            DialogManager.getInstance().dismissWaitingDialog();
            DialogManager.getInstance().showWaitingDialog(
                    PayCenter$TransPluginActivity.this, "正在支付中...");
        }
    }

    /**
     * Nothing happens without an image URL. A visible advert takes a 96:241 height-to-width ratio
     * of the select row minus 30 dp.
     */
    public void showAdvert(final AdvertInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getCarouselImage())) {
            mIvAdvert.setVisibility(View.VISIBLE);
            // E.g. a 752 px row with 30 dp at 60 px leaves 692, so height = 692*96/241 ≈ 275.6,
            // cast to 275. A row not measured yet gives zero or less, and the layout height is
            // kept.
            final int contentWidth = mLayoutSelect.getMeasuredWidth() - DensityUtils.dip2px(getBaseContext(), 30);
            if (contentWidth > 0) {
                ViewGroup.LayoutParams params = mIvAdvert.getLayoutParams();
                params.height = (int) MathUtils.divide(
                        MathUtils.multiply(96.0, contentWidth), 241.0);
                mIvAdvert.setLayoutParams(params);
            }
            // A failed load shows mixsdk_ic_default; a ready resource is loaded into the GifView
            // from its URL with the same drawable as fallback.
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(new ImageRequestListener() {
                @Override
                public boolean onLoadFailed(Drawable drawable) {
                    mIvAdvert
                            .setDefaultDrawable(ReflectResource
                                    .getInstance(PayCenter$TransPluginActivity.this)
                                    .getDrawable("mixsdk_ic_default"));
                    return true;
                }

                @Override
                public boolean onResourceReady(String currentUrl, Bitmap bitmap) {
                    mIvAdvert.setGifImageByPath(currentUrl,1, ReflectResource
                            .getInstance(PayCenter$TransPluginActivity.this).getDrawable("mixsdk_ic_default"));
                    return true;
                }
            }, info.getCarouselImage(), mIvAdvert, true);
            // Replaces the listener set in initListener. An empty link makes the click do nothing,
            // not even the stat report.
            mIvAdvert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击广告跳转事件
                    if (TextUtils.isEmpty(info.getCarouselLink())) {
                        return;
                    }
                    new StatRequest(getBaseContext())
                            .report(null, "7");

                    WebPageOpener.open(PayCenter$TransPluginActivity.this,
                            "", info.getCarouselLink(), false, -1, false);
                }
            });
        }
    }

    /**
     * Maps result codes onto the callback paths: "9000" is success, "4000" falls through to "6002"
     * as failure, "8000" is checking, "6001" asks to cancel. Other codes do nothing, and a null
     * status throws.
     */
    public void alipayOver(String resultStatus) {
        switch (resultStatus) {
            case "9000":
                callBackSuccess();
                break;
            case "4000":
                // 支付失败
            case "6002":
                callBackFail();
                break;
            case "8000":
                // 充值核实中
                callBackChecking();
                break;
            case "6001":
                // 取消支付
                showCancelPayDialog();
                break;
        }
    }

    /**
     * Checked as substrings in the order success, paying, cancel, fail, so the first match wins.
     * Each result is delayed 500 ms through the content view; an action matching none does
     * nothing.
     */
    public void h5PayOver(String action) {
        if (action.contains("h5_success")) {
            // 充值成功
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBackSuccess();
                }
            }, 500);
        } else if (action.contains("h5_paying")) {
            // 充值核实中
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBackChecking();
                }
            }, 500);
        } else if (action.contains("h5_cancel")) {
            // 取消支付
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCancelPayDialog();
                }
            }, 500);
        } else if (action.contains("h5_fail")) {
            // 支付失败
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callBackFail();
                }
            }, 500);
        }
    }

    /**
     * The mixed box takes precedence over ZSB; PTB checked, or no box checked, both give the third
     * value.
     */
    public String getCoinBank() {
        if(mCbCoinSelectMix.isChecked()) {
            return "NORLATRO";
        }
        if(mCbCoinSelectZs.isChecked()) {
            return "YLZS";
        }
        return "YLSDK";
    }

    public void callBackSuccess() {
        // The purchase event takes the amount cast to int, which truncates, so 6.90 is reported as
        // 6. Unlike the other three paths, success does not store the order through
        // insertOrderInfo.
        PreOrderInfo orderInfo = mPresenter.getPreOrderInfo();
        // 结束充值中心之前先回调一下
        if (orderInfo != null) {
            // 埋点
            CollectManager.getInstance().onEventPurchase("",
                    orderInfo.getProductName(), "", 1,
                    "", true,
                    (int)orderInfo.getAmount(), orderInfo.getOrder());
            if (CallbackRegistry.getInstance().getCheckPageCallBack() != null) {
                CallbackRegistry.getInstance().getCheckPageCallBack()
                        .closePage("", "" + orderInfo.getAmount());
            }
        }

        // Teardown comes before the result callback: loading is dismissed, the presenter is
        // released, the mini program ids are cleared and finish is called, then onPaySuccess runs.
        DialogManager.getInstance().dismissLoading();
        cancelPresenter();
        cancelMiniProgram();
        cancelActivity();//先销毁activity
        if (CallbackRegistry.getInstance().getPayCallBack() != null) {
            CallbackRegistry.getInstance().getPayCallBack().onPaySuccess();
        }
    }

    public void callBackFail() {
        // Same sequence as callBackSuccess, but the event is marked not successful and the order
        // is stored through insertOrderInfo before teardown; onPayFailed is notified last.
        PreOrderInfo orderInfo = mPresenter.getPreOrderInfo();
        // 结束充值中心之前先回调一下
        if (orderInfo != null) {
            // 埋点
            CollectManager.getInstance().onEventPurchase("",
                    orderInfo.getProductName(),
                    "", 1, "",
                    false,
                    (int)orderInfo.getAmount(), orderInfo.getOrder());
            if (CallbackRegistry.getInstance().getCheckPageCallBack() != null) {
                CallbackRegistry.getInstance().getCheckPageCallBack()
                        .closePage("", "" + orderInfo.getAmount());
            }
        }
        // 保存充值订单
        insertOrderInfo(orderInfo.getOrder(), orderInfo.getAmount());
        DialogManager.getInstance().dismissLoading();
        cancelPresenter();
        cancelMiniProgram();
        cancelActivity();//先销毁activity
        if (CallbackRegistry.getInstance().getPayCallBack() != null) {
            CallbackRegistry.getInstance().getPayCallBack().onPayFailed();
        }
    }

    public void callBackChecking() {
        // Reports the purchase as not successful and stores the order, so a payment still being
        // verified is kept locally; onPayChecking is notified after the activity finishes.
        PreOrderInfo orderInfo = mPresenter.getPreOrderInfo();
        // 结束充值中心之前先回调一下
        if (orderInfo != null) {
            // 埋点
            CollectManager.getInstance().onEventPurchase("",
                    orderInfo.getProductName(),
                    "", 1, "",
                    false,
                    (int)orderInfo.getAmount(), orderInfo.getOrder());
            if (CallbackRegistry.getInstance().getCheckPageCallBack() != null) {
                CallbackRegistry.getInstance().getCheckPageCallBack()
                        .closePage("", "" + orderInfo.getAmount());
            }
        }
        // 保存充值订单
        insertOrderInfo(orderInfo.getOrder(), orderInfo.getAmount());
        DialogManager.getInstance().dismissLoading();
        cancelPresenter();
        cancelMiniProgram();
        cancelActivity();//先销毁activity
        if (CallbackRegistry.getInstance().getPayCallBack() != null) {
            CallbackRegistry.getInstance().getPayCallBack().onPayChecking();
        }
    }

    public void callBackCancel() {
        // Reached from the back confirm, the key handler and showCancelPayDialog. It stores the
        // order like the fail path and notifies onPayCancel last.
        PreOrderInfo orderInfo = mPresenter.getPreOrderInfo();
        // 结束充值中心之前先回调一下
        if (orderInfo != null) {
            // 埋点
            CollectManager.getInstance().onEventPurchase("",
                    orderInfo.getProductName(), "", 1,
                    "", false,
                    (int)orderInfo.getAmount(), orderInfo.getOrder());
            if (CallbackRegistry.getInstance().getCheckPageCallBack() != null) {
                CallbackRegistry.getInstance().getCheckPageCallBack()
                        .closePage("", "" + orderInfo.getAmount());
            }
        }
        // 保存充值订单
        insertOrderInfo(orderInfo.getOrder(), orderInfo.getAmount());
        DialogManager.getInstance().dismissLoading();
        cancelPresenter();
        cancelMiniProgram();
        cancelActivity();//先销毁activity
        if (CallbackRegistry.getInstance().getPayCallBack() != null) {
            CallbackRegistry.getInstance().getPayCallBack().onPayCancel();
        }
    }

    /**
     * The exit animation ids are looked up by name from the system "android" package at runtime.
     */
    private void cancelActivity() {
        finish();
        overridePendingTransition(Resources
                        .getSystem().getIdentifier("slide_in_left", "anim", "android"),
                Resources
                        .getSystem().getIdentifier("slide_out_left", "anim", "android"));
    }

    /**
     * Any loading dialog is dismissed first. Only confirming the cancel dialog runs
     * callBackCancel; if it is closed another way, the activity stays open.
     */
    public void showCancelPayDialog() {
        DialogManager.getInstance().dismissLoading();
        DialogManager.getInstance().showCancelPayDialog(
                PayCenter$TransPluginActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.getInstance().dismissCancelPay();
                        callBackCancel();
                    }
                });
    }

    /**
     * These are static fields, so clearing them affects any other code that reads ServerConstants.
     */
    private void cancelMiniProgram() {
        ServerConstants.APP_ID = null;
        ServerConstants.ORIGINAL_ID = null;
    }

    /**
     * The null check lets this run safely from any callBack path; after release the view is
     * detached from the presenter.
     */
    private void cancelPresenter() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.release();
        mPresenter.attachView(null);
    }

    /**
     * 保存充值订单
     */
    private void insertOrderInfo(String order, double amount) {
        // Any exception from storing is logged and not rethrown, so the callBack path that called
        // it still dismisses, finishes and notifies.
        try {
            new OrderDao(this).insertOrder(order, amount);
        } catch (Exception e) {
            Log.e("PayCenter$TransPluginActivity", "insertOrderInfo error", e);
        }
    }
}
