/*
 * Holds typed references to the views of the all-location screen so callers can use them without
 * repeated lookups. Callers either inflate the layout through one of the inflate overloads or pass
 * an already inflated root to bind, and both routes end in bind. bind looks up each required child
 * by id in a fixed order and builds the binding only when all six are found. The first id it
 * cannot find is turned into its resource name and reported in a NullPointerException, so a layout
 * edit that drops one of these ids fails at bind time.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.roaming.view.AllLocationRadioGroup;
import com.torleren.roaming.view.AnimTextView;
import com.torleren.roaming.view.FastScrollLetterRecyclerView;
import com.torleren.roaming.view.NestedScrollView;

public final class AllLocationBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it is given to RelativeLayout, so binding a
   * root of another type throws ClassCastException instead of the missing-id error.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final NestedScrollView NestedScrollView;

  @NonNull
  public final FrameLayout layoutRadioGroup;

  @NonNull
  public final AllLocationRadioGroup radioGroup;

  @NonNull
  public final FastScrollLetterRecyclerView scrollView;

  @NonNull
  public final AnimTextView tvSearch;

  @NonNull
  public final View viewDivider;

  public AllLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedScrollView NestedScrollView, @NonNull FrameLayout layoutRadioGroup,
      @NonNull AllLocationRadioGroup radioGroup,
      @NonNull FastScrollLetterRecyclerView scrollView, @NonNull AnimTextView tvSearch,
      @NonNull View viewDivider) {
    this.rootView = rootView;
    this.NestedScrollView = NestedScrollView;
    this.layoutRadioGroup = layoutRadioGroup;
    this.radioGroup = radioGroup;
    this.scrollView = scrollView;
    this.tvSearch = tvSearch;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false so that it returns the inflated root
    // rather than the parent, which is what bind needs; a non-null parent still lets the inflater
    // build matching layout params.
    View root = inflater.inflate(R.layout.activity_all_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllLocationBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with this id was not found.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was just
    // searched, so the code after the block reports exactly that view; lookups stop at the first
    // missing one.
    missingId: {
      id = R.id.NestedScrollView;
      NestedScrollView NestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (NestedScrollView == null) {
        break missingId;
      }

      id = R.id.layout_radio_group;
      FrameLayout layoutRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutRadioGroup == null) {
        break missingId;
      }

      id = R.id.radio_group;
      AllLocationRadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = com.google.android.material.R.id.scrollView;
      FastScrollLetterRecyclerView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_search;
      AnimTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new AllLocationBinding((RelativeLayout) rootView, NestedScrollView, layoutRadioGroup,
          radioGroup, scrollView, tvSearch, viewDivider);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
