/*
 * Binds the login layout, whose root is a RelativeLayout, to typed fields for its buttons, text
 * inputs, progress views and containers. inflate builds the view tree, and bind walks eleven ids
 * in a fixed order. The constructor runs only after every lookup succeeds, so a returned binding
 * always has all eleven fields set. A missing id aborts with a NullPointerException naming the
 * first id that failed.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welleto.aiteam.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The root type here is RelativeLayout, not the LinearLayout used by most other bindings,
   * because bind casts to it. Changing the layout's root means changing this type, getRoot and the
   * cast together.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonContactUs;

  @NonNull
  public final Button buttonForgotPassword;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final Button buttonPrivacyPolicy;

  /**
   * Held apart from progressBarLogin, so each of the two can be changed on its own.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutProgressBar;

  @NonNull
  public final EditText editTextLoginPassword;

  @NonNull
  public final EditText editTextLoginUsername;

  @NonNull
  public final ImageView imageViewLoginLogo;

  @NonNull
  public final LinearLayout linearLayoutLoginLoginForm;

  @NonNull
  public final ProgressBar progressBarLogin;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Called only from bind after every lookup succeeded. The argument order there must match this
   * parameter order: four Buttons and two EditTexts share types, so a swap would still compile.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonContactUs,
      @NonNull Button buttonForgotPassword, @NonNull Button buttonLogin,
      @NonNull Button buttonPrivacyPolicy, @NonNull ConstraintLayout constraintLayoutProgressBar,
      @NonNull EditText editTextLoginPassword, @NonNull EditText editTextLoginUsername,
      @NonNull ImageView imageViewLoginLogo, @NonNull LinearLayout linearLayoutLoginLoginForm,
      @NonNull ProgressBar progressBarLogin, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.buttonContactUs = buttonContactUs;
    this.buttonForgotPassword = buttonForgotPassword;
    this.buttonLogin = buttonLogin;
    this.buttonPrivacyPolicy = buttonPrivacyPolicy;
    this.constraintLayoutProgressBar = constraintLayoutProgressBar;
    this.editTextLoginPassword = editTextLoginPassword;
    this.editTextLoginUsername = editTextLoginUsername;
    this.imageViewLoginLogo = imageViewLoginLogo;
    this.linearLayoutLoginLoginForm = linearLayoutLoginLoginForm;
    this.progressBarLogin = progressBarLogin;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. The root is always inflated unattached, and the
   * parent only lends layout params until addView attaches it.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Eleven lookups run in field order. If editText_login_password is absent, the first five
   * succeed, the sixth breaks out with id holding the password id, and the remaining five are
   * never looked up.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.button_contact_us;
      Button buttonContactUs = ViewBindings.findChildViewById(rootView, id);
      if (buttonContactUs == null) {
        break missingId;
      }

      id = R.id.button_forgot_password;
      Button buttonForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonForgotPassword == null) {
        break missingId;
      }

      id = R.id.button_login;
      Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.button_privacy_policy;
      Button buttonPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.constraintLayout_progressBar;
      ConstraintLayout constraintLayoutProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutProgressBar == null) {
        break missingId;
      }

      id = R.id.editText_login_password;
      EditText editTextLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextLoginPassword == null) {
        break missingId;
      }

      id = R.id.editText_login_username;
      EditText editTextLoginUsername = ViewBindings.findChildViewById(rootView, id);
      if (editTextLoginUsername == null) {
        break missingId;
      }

      id = R.id.imageView_login_logo;
      ImageView imageViewLoginLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLoginLogo == null) {
        break missingId;
      }

      id = R.id.linearLayout_login_loginForm;
      LinearLayout linearLayoutLoginLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLoginLoginForm == null) {
        break missingId;
      }

      id = R.id.progressBar_login;
      ProgressBar progressBarLogin = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLogin == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only when all eleven views exist. The cast fails if the root of the layout is not
      // a RelativeLayout.
      return new ActivityLoginBinding((RelativeLayout) rootView, buttonContactUs,
          buttonForgotPassword, buttonLogin, buttonPrivacyPolicy, constraintLayoutProgressBar,
          editTextLoginPassword, editTextLoginUsername, imageViewLoginLogo,
          linearLayoutLoginLoginForm, progressBarLogin, scrollView);
    }
    // Converts the failing id to its resource name, so the error text names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
