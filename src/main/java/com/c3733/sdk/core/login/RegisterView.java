/*
 * Register page of the login dialog. It builds a bordered box with account and password fields and
 * a button below it, checks that both fields are filled, then calls the platform register
 * endpoint. The reply is handled by LoginCallback, so a successful registration logs the user in
 * at once.
 */
package com.c3733.sdk.core.login;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.c3733.sdk.core.DrawableHelper;
import com.c3733.sdk.core.api.LoginApi;
import com.c3733.sdk.core.ui.LoginController;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.utils.ToastUtil;

/** 快速注册：注册成功即登录 */
public final class RegisterView extends BaseLoginView {

	/**
	 * The view fields have no initializers because initContent assigns them from the super
	 * constructor, and an initializer would reset them to null.
	 */
	private EditText etAccount;

	private EditText etPassword;

	private Button btnRegister;

	public RegisterView(LoginController controller, Context context) {
		super(controller, context);
	}

	@Override
	protected final void initTitle(Context context) {
		setTitle("快速注册");
	}

	@Override
	protected final void initContent(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Transparent fill with a thin light-grey border and rounded corners groups the two inputs
		// visually.
		layout.setBackgroundDrawable(DrawableHelper.createStrokeDrawable(Color.TRANSPARENT, dip2px(3f), dip2px(0.5f), Color.LTGRAY));
		// The box is added to this RelativeLayout at the top. The button below is not inside the
		// box.
		addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		etAccount = createInput(context, layout, "请输入用户名");
		etPassword = createInput(context, layout, "请输入密码");
		// Replaces the input type so the password is masked. setSingleLine from createInput was
		// applied earlier.
		etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		btnRegister = new Button(context);
		btnRegister.setTextColor(Color.WHITE);
		btnRegister.setTextSize(16);
		btnRegister.setText("注册并进入游戏");
		btnRegister.setBackgroundDrawable(DrawableHelper.createRoundDrawable(0xffff6905, dip2px(5)));
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(40));
		// Two 40dp inputs make the box about 80dp tall, so a 90dp top margin puts the button
		// roughly 10dp below it.
		params.topMargin = dip2px(90);
		addView(btnRegister, params);
	}

	private EditText createInput(Context context, LinearLayout layout, String hint) {
		EditText input = new EditText(context);
		// The 20dp left padding keeps typed text away from the rounded border. The other sides are
		// zero so the 40dp height fits one line.
		input.setPadding(dip2px(20), 0, 0, 0);
		input.setBackgroundColor(Color.TRANSPARENT);
		input.setSingleLine();
		input.setHintTextColor(Color.LTGRAY);
		input.setHint(hint);
		input.setTextColor(Color.BLACK);
		input.setTextSize(14);
		layout.addView(input, ViewGroup.LayoutParams.MATCH_PARENT, dip2px(40));
		return input;
	}

	@Override
	protected final void initListeners() {
		// Runs after initContent, so btnRegister already exists.
		btnRegister.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		String un = etAccount.getText().toString();
		String ps = etPassword.getText().toString();
		// Only empty text is rejected. A value made of spaces passes and is sent as typed.
		if (TextUtils.isEmpty(un)) {
			ToastUtil.showShortToast("用户名不能为空");
			controller.onInputError();
		} else if (TextUtils.isEmpty(ps)) {
			ToastUtil.showShortToast("密码不能为空");
			controller.onInputError();
		} else {
			// LoginCallback dismisses this dialog on both success and failure.
			LoadingDialog.show(getContext(), "正在注册...");
			LoginApi.register(un, ps, new LoginCallback(this, un, ps));
		}
	}

}
