/*
 * Builds a login form in code, prefills it with the controller's current user or the last cached
 * user, and reacts to clicks on its own widgets. initContent creates every widget field and must
 * already have run inside super(...), because the constructor reads etAccount and etPassword right
 * after it. Clicks open an account drop-down whose choice fills both fields, open a password-reset
 * web page, toggle password masking, validate and submit credentials through LoginApi, or switch
 * to registration.
 */
package com.c3733.sdk.core.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.DrawableHelper;
import com.c3733.sdk.core.api.LoginApi;
import com.c3733.sdk.core.model.UserInfo;
import com.c3733.sdk.core.res.ResourceLoader;
import com.c3733.sdk.core.ui.LoginController;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.UserCache;
import com.c3733.sdk.core.widget.AccountSelectListener;
import com.c3733.sdk.core.widget.DropDownMenu;
import com.c3733.sdk.utils.ToastUtil;

@SuppressLint("ResourceAsColor")
public final class LoginView extends BaseLoginView implements PopupWindow.OnDismissListener, AccountSelectListener {

	/** 输入账号 */
	private EditText etAccount;

	/** 输入密码 */
	private EditText etPassword;

	/** 下拉箭头 */
	private ImageView ivArrow;

	/** 是否显示明文密码 */
	private boolean transform;

	/** 显示隐藏密码按钮 */
	private ImageView ivTransform;

	/** 忘记密码 */
	private TextView tvForget;

	/** 注册 */
	private TextView tvRegister;

	/** 登入 */
	private Button btnLogin;

	/** 下拉选择 */
	private DropDownMenu menu;

	/**
	 * The widget fields are assigned by initContent during super(...); giving them an initializer
	 * such as = null would reset them after super returns and make the setText calls below throw.
	 */
	public LoginView(LoginController controller, Context context) {
		super(controller, context);
		// 最新登陆
		UserInfo user = this.controller.getCurrentUser();
		// The controller's current user takes precedence and the cached last user is only a
		// fallback; with neither, both fields stay empty.
		if (user == null) {
			user = UserCache.getLastUser();
		}
		if (user != null) {
			etAccount.setText(user.account);
			etPassword.setText(user.password);
		}
	}

	@Override
	protected final void initListeners() {
		ivArrow.setOnClickListener(this);
		tvForget.setOnClickListener(this);
		ivTransform.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
	}

	/**
	 * 初始化标题
	 */
	@Override
	protected final void initTitle(Context context) {
		setTitle("用户登录");
	}

	/**
	 * 初始化主页面
	 */
	@Override
	protected final void initContent(Context context) {
		// Ids count up from 0x1112: bgLayout gets 0x1112 and btnLogin gets 0x1113, and the BELOW
		// rules for the button and the register link refer to these ids.
		int id = 0x1112;

		RelativeLayout bgLayout = new RelativeLayout(context);
		bgLayout.setId(id++);
		Drawable bgDrawable = DrawableHelper.createStrokeDrawable(Color.TRANSPARENT, dip2px(3f), dip2px(0.5f), Color.LTGRAY);
		bgLayout.setBackgroundDrawable(bgDrawable);
		RelativeLayout.LayoutParams bgParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(bgLayout, bgParam);

		// 输入账号
		etAccount = new EditText(context);
		// The 45dp right padding keeps typed text clear of the 40dp arrow that sits at the right
		// edge of the same row.
		etAccount.setPadding(dip2px(20), 0, dip2px(45), 0);
		etAccount.setBackgroundColor(Color.TRANSPARENT);
		etAccount.setSingleLine();
		etAccount.setHintTextColor(Color.LTGRAY);
		etAccount.setHint("请输入手机号/用户名");
		etAccount.setTextColor(Color.BLACK);
		etAccount.setTextSize(14);
		etAccount.setGravity(Gravity.CENTER_VERTICAL);
		bgLayout.addView(etAccount, new RelativeLayout.LayoutParams(getPixelWith720(620) - dip2px(40), dip2px(40)));

		// 下拉
		ivArrow = new ImageView(context);
		ivArrow.setPadding(dip2px(10), dip2px(15), dip2px(10), dip2px(15));
		ivArrow.setScaleType(ImageView.ScaleType.FIT_XY);
		ivArrow.setImageBitmap(ResourceLoader.getBitmap("arrow_down"));
		RelativeLayout.LayoutParams arrowParam = new RelativeLayout.LayoutParams(dip2px(40), dip2px(40));
		arrowParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bgLayout.addView(ivArrow, arrowParam);

		// 输入密码
		etPassword = new EditText(context);
		etPassword.setPadding(dip2px(20), 0, 0, 0);
		etPassword.setSingleLine();
		etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etPassword.setBackgroundColor(Color.TRANSPARENT);
		etPassword.setHintTextColor(Color.LTGRAY);
		etPassword.setHint("请输入密码");
		etPassword.setTextColor(Color.BLACK);
		etPassword.setTextSize(14);
		etPassword.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams passwordParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(40));
		// Each row is 40dp tall, so a 40dp top margin makes the password the second row; the 110dp
		// right margin leaves room for the eye icon and the forgot-password link.
		passwordParam.topMargin = dip2px(40);
		passwordParam.rightMargin = dip2px(110);
		bgLayout.addView(etPassword, passwordParam);

		// 界线
		View line1 = new View(context);
		line1.setBackgroundColor(Color.LTGRAY);
		RelativeLayout.LayoutParams lineParam1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(0.5f));
		// With two 40dp rows the wrap-content box is 80dp tall, so a vertically centered 0.5dp
		// line falls between the rows.
		lineParam1.addRule(RelativeLayout.CENTER_VERTICAL);
		bgLayout.addView(line1, lineParam1);

		// 忘记密码
		tvForget = new TextView(context);
		tvForget.setTextSize(12);
		tvForget.setTextColor(0xff767575);
		tvForget.setGravity(Gravity.CENTER);
		tvForget.setText("忘记密码?");
		Drawable lockDrawable = ResourceLoader.getDrawable("lock");
		lockDrawable.setBounds(0, 0, dip2px(10), dip2px(12));
		tvForget.setCompoundDrawables(lockDrawable, null, null, null);
		RelativeLayout.LayoutParams forgetParam = new RelativeLayout.LayoutParams(dip2px(70), dip2px(40));
		forgetParam.topMargin = dip2px(40);
		forgetParam.rightMargin = dip2px(5);
		forgetParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bgLayout.addView(tvForget, forgetParam);

		// 界线
		View line2 = new View(context);
		line2.setBackgroundColor(Color.LTGRAY);
		RelativeLayout.LayoutParams lineParam2 = new RelativeLayout.LayoutParams(dip2px(0.5f), dip2px(40));
		lineParam2.topMargin = dip2px(40);
		// At 80dp from the right edge, this vertical divider sits between the forgot-password link
		// (5 to 75dp from the right) and the eye icon, which also starts at 80dp.
		lineParam2.rightMargin = dip2px(80);
		lineParam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bgLayout.addView(line2, lineParam2);

		// 显示隐藏密码
		ivTransform = new ImageView(context);
		ivTransform.setPadding(dip2px(10), dip2px(14), dip2px(10), dip2px(14));
		ivTransform.setScaleType(ImageView.ScaleType.FIT_XY);
		ivTransform.setImageBitmap(ResourceLoader.getBitmap("eye"));
		RelativeLayout.LayoutParams eyeParam = new RelativeLayout.LayoutParams(dip2px(40), dip2px(40));
		eyeParam.topMargin = dip2px(40);
		eyeParam.rightMargin = dip2px(80);
		eyeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bgLayout.addView(ivTransform, eyeParam);

		// 进入游戏
		btnLogin = new Button(context);
		btnLogin.setId(id++);
		btnLogin.setTextColor(Color.WHITE);
		btnLogin.setTextSize(16);
		btnLogin.setText("进入游戏");
		// 设置选择器
		StateListDrawable selector = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, so the pressed color must be
		// added before the empty set; the empty set matches every state and acts as the default.
		selector.addState(new int[] { android.R.attr.state_pressed }, DrawableHelper.createRoundDrawable(0xffff4900, dip2px(5)));
		selector.addState(new int[] {}, DrawableHelper.createRoundDrawable(0xffff6905, dip2px(5)));
		btnLogin.setBackgroundDrawable(selector);
		RelativeLayout.LayoutParams loginParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(40));
		loginParam.addRule(RelativeLayout.BELOW, bgLayout.getId());
		loginParam.topMargin = dip2px(10);
		addView(btnLogin, loginParam);

		// 用户注册
		tvRegister = new TextView(context);
		tvRegister.setTextSize(14);
		tvRegister.setPadding(0, dip2px(15), 0, 0);
		tvRegister.setTextColor(0xff767575);
		tvRegister.setText("快速注册");
		Drawable arrowDrawable = ResourceLoader.getDrawable("arrow_right");
		arrowDrawable.setBounds(0, 0, dip2px(15), dip2px(15));
		tvRegister.setCompoundDrawables(null, null, arrowDrawable, null);
		RelativeLayout.LayoutParams regParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		regParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Places the link under the login button at the right edge, which works only because
		// btnLogin was given an id.
		regParam.addRule(RelativeLayout.BELOW, btnLogin.getId());
		addView(tvRegister, regParam);
	}

	/**
	 * 同步用户信息
	 */
	@Override
	public final void onAccountSelected(UserInfo user) {
		// A null selection leaves both fields unchanged.
		if (user != null) {
			etAccount.setText(user.account);
			etPassword.setText(user.password);
		}
	}

	@Override
	public final void onClick(View v) {
		if (v == ivArrow) {
			// 显示下拉
			if (menu == null) {
				menu = new DropDownMenu(etAccount);
				menu.setOnDismissListener(this);
				menu.setItemListener(this);
			}
			// The typed account is passed on every open, not just the first, so it reflects later
			// edits.
			menu.setSelectedName(etAccount.getText().toString());
			menu.showAtAnchor();
			// 箭头动画
			startAnimation(true);
		} else if (v == tvForget) {
			// 访问网页
			DrawableHelper.openWebPage(getContext(), "忘记密码", "http://u.gamesdk.example/float.php/admin/Forgetpwd/index", DrawableHelper.getWebExtra());
		} else if (v == ivTransform) {
			// transform starts false, which matches the masked state set up in initContent, so the
			// first tap reveals the password.
			transform = !transform;
			if (transform) {
				// 取消掩码转换
				etPassword.setTransformationMethod(null);
			} else {
				// 进行掩码转换
				etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			String text = etPassword.getText().toString();
			// The caret is moved after the last character once the display has changed; an empty
			// field gets position 0.
			etPassword.setSelection(!TextUtils.isEmpty(text) ? text.length() : 0);
		} else if (v == btnLogin) {
			// 进入游戏
			String un = etAccount.getText().toString();
			String ps = etPassword.getText().toString();
			// The account is checked before the password, so only the first missing value is
			// reported, and each error also notifies the controller.
			if (TextUtils.isEmpty(un)) {
				ToastUtil.showShortToast("用户名不能为空");
				controller.onInputError();
			} else if (TextUtils.isEmpty(ps)) {
				ToastUtil.showShortToast("密码不能为空");
				controller.onInputError();
			} else {
				// The loading dialog opens before the request starts, and LoginCallback receives
				// this view along with the entered credentials.
				LoadingDialog.show(getContext(), "正在登录...");
				LoginApi.login(un, ps, new LoginCallback(this, un, ps));
			}
		} else if (v == tvRegister) {
			// 转注册界面
			controller.showRegister();
		}
	}

	/**
	 * 下拉框回调<br>
	 * 下拉消失时箭头复原
	 */
	@Override
	public final void onDismiss() {
		// Reverses the flip that started when the menu was shown.
		startAnimation(false);
	}

	/**
	 * 箭头翻转动画
	 */
	private void startAnimation(boolean show) {
		// Stops any flip still running before the next one starts.
		ivArrow.clearAnimation();

		Animation an;
		if (show) {
			// Scaling Y from 1 to -1 about the view's center mirrors the arrow vertically; the
			// dismiss branch scales from -1 back to 1.
			an = new ScaleAnimation(1, 1, 1, -1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		} else {
			an = new ScaleAnimation(1, 1, -1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		an.setDuration(200);
		// fillAfter keeps the final frame after the 200ms run, so the arrow stays flipped instead
		// of snapping back.
		an.setFillAfter(true);
		ivArrow.startAnimation(an);
	}

}
