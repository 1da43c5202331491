/*
 * Binds the refund screen's layout to typed fields: a button, a text field, three question rows, a
 * radio group inside a frame, a scroll view and several labels. The single-argument inflate
 * delegates to the three-argument form with no parent. That form inflates, optionally attaches the
 * root, and calls bind. bind resolves sixteen children in a fixed order through a labelled block
 * and reports the first missing id by resource name. Only bind checks that the views exist.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.AdaptiveLinearLayout;
import com.torleren.roaming.view.CustomRadioGroup;
import com.torleren.roaming.view.NestedScrollView;

public final class RefundActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnRefund;

  @NonNull
  public final EditText etQuestion;

  @NonNull
  public final AdaptiveLinearLayout layoutBottomAction;

  @NonNull
  public final RelativeLayout layoutPlanContent;

  @NonNull
  public final FrameLayout layoutRadioGroup;

  @NonNull
  public final CustomRadioGroup radioGroup;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RelativeLayout topQuestions1;

  @NonNull
  public final RelativeLayout topQuestions2;

  @NonNull
  public final RelativeLayout topQuestions3;

  @NonNull
  public final TextView tvDataFlow;

  @NonNull
  public final TextView tvDataPlan;

  @NonNull
  public final TextView tvFaq;

  @NonNull
  public final TextView tvTextNum;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUseBefore;

  public RefundActivityBinding(@NonNull RelativeLayout rootView, @NonNull Button btnRefund,
      @NonNull EditText etQuestion, @NonNull AdaptiveLinearLayout layoutBottomAction,
      @NonNull RelativeLayout layoutPlanContent, @NonNull FrameLayout layoutRadioGroup,
      @NonNull CustomRadioGroup radioGroup, @NonNull NestedScrollView scrollView,
      @NonNull RelativeLayout topQuestions1, @NonNull RelativeLayout topQuestions2,
      @NonNull RelativeLayout topQuestions3, @NonNull TextView tvDataFlow,
      @NonNull TextView tvDataPlan, @NonNull TextView tvFaq, @NonNull TextView tvTextNum,
      @NonNull TextView tvTitle, @NonNull TextView tvUseBefore) {
    // The constructor stores each argument as given and checks nothing. The @NonNull guarantees
    // hold only for instances built through bind.
    this.rootView = rootView;
    this.btnRefund = btnRefund;
    this.etQuestion = etQuestion;
    this.layoutBottomAction = layoutBottomAction;
    this.layoutPlanContent = layoutPlanContent;
    this.layoutRadioGroup = layoutRadioGroup;
    this.radioGroup = radioGroup;
    this.scrollView = scrollView;
    this.topQuestions1 = topQuestions1;
    this.topQuestions2 = topQuestions2;
    this.topQuestions3 = topQuestions3;
    this.tvDataFlow = tvDataFlow;
    this.tvDataPlan = tvDataPlan;
    this.tvFaq = tvFaq;
    this.tvTextNum = tvTextNum;
    this.tvTitle = tvTitle;
    this.tvUseBefore = tvUseBefore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefundActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and is never
    // attached. This suits a view that the caller places itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefundActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here. Attaching is left to the explicit addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_refund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree built from this layout, not only one returned by inflate. The root must
   * be a RelativeLayout, or the cast in the final constructor call throws after all lookups have
   * succeeded.
   */
  @NonNull
  public static RefundActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Success returns from inside this block, so execution falls past it only through a break. id
    // then names the first view in lookup order that could not be found.
    missingId: {
      id = R.id.btn_refund;
      // findChildViewById searches below the root by id. Its result is cast to the declared type
      // on assignment, so a view of another class with this id raises ClassCastException rather
      // than the missing-view error.
      Button btnRefund = ViewBindings.findChildViewById(rootView, id);
      if (btnRefund == null) {
        break missingId;
      }

      id = R.id.et_question;
      EditText etQuestion = ViewBindings.findChildViewById(rootView, id);
      if (etQuestion == null) {
        break missingId;
      }

      id = R.id.layoutBottomAction;
      AdaptiveLinearLayout layoutBottomAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomAction == null) {
        break missingId;
      }

      id = R.id.layout_plan_content;
      RelativeLayout layoutPlanContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlanContent == null) {
        break missingId;
      }

      id = R.id.layout_radio_group;
      FrameLayout layoutRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutRadioGroup == null) {
        break missingId;
      }

      id = R.id.radio_group;
      CustomRadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // This id comes from the Material library's R class, not the app's own. The layout's scroll
      // view must carry that id for the lookup to succeed.
      id = com.google.android.material.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.top_questions1;
      RelativeLayout topQuestions1 = ViewBindings.findChildViewById(rootView, id);
      if (topQuestions1 == null) {
        break missingId;
      }

      id = R.id.top_questions2;
      RelativeLayout topQuestions2 = ViewBindings.findChildViewById(rootView, id);
      if (topQuestions2 == null) {
        break missingId;
      }

      id = R.id.top_questions3;
      RelativeLayout topQuestions3 = ViewBindings.findChildViewById(rootView, id);
      if (topQuestions3 == null) {
        break missingId;
      }

      id = R.id.tv_data_flow;
      TextView tvDataFlow = ViewBindings.findChildViewById(rootView, id);
      if (tvDataFlow == null) {
        break missingId;
      }

      id = R.id.tv_data_plan;
      TextView tvDataPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvDataPlan == null) {
        break missingId;
      }

      id = R.id.tv_faq;
      TextView tvFaq = ViewBindings.findChildViewById(rootView, id);
      if (tvFaq == null) {
        break missingId;
      }

      id = R.id.tv_textNum;
      TextView tvTextNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTextNum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_use_before;
      TextView tvUseBefore = ViewBindings.findChildViewById(rootView, id);
      if (tvUseBefore == null) {
        break missingId;
      }

      // Only the root is cast here. Every child already has its typed reference from the lookups
      // above.
      return new RefundActivityBinding((RelativeLayout) rootView, btnRefund, etQuestion,
          layoutBottomAction, layoutPlanContent, layoutRadioGroup, radioGroup, scrollView,
          topQuestions1, topQuestions2, topQuestions3, tvDataFlow, tvDataPlan, tvFaq, tvTextNum,
          tvTitle, tvUseBefore);
    }
    // Builds the message from the resource name, so a missing view is reported as, for example,
    // package:id/tv_faq rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
