/*
 * Wraps a view tree that is already inflated and whose root is a ToolbarDividerLayout. It exposes
 * the Toolbar, a search AnimTextView, a title TextView and a divider. bind() first casts the root,
 * then resolves the other views by id. The constructor only stores them. rootView and
 * toolbarContainer end up as the same object.
 */
package app.databinding;

import android.view.View;

import com.hihonor.redteamobile.roaming.R;

import androidx.viewbinding.ViewBindings;

public final class ToolbarLayoutBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  public final com.torleren.roaming.view.ToolbarDividerLayout rootView;

  /**
   * The root itself, not a child found by id.
   */
  @androidx.annotation.NonNull
  public final com.torleren.roaming.view.ToolbarDividerLayout toolbarContainer;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * Holds an AnimTextView found by id tv_search; the constructor receives it as tvSearch.
   */
  @androidx.annotation.NonNull
  public final com.torleren.roaming.view.AnimTextView ivSearch;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvTitle;

  @androidx.annotation.NonNull
  public final android.view.View viewDivider;

  public ToolbarLayoutBinding(
      @androidx.annotation.NonNull com.torleren.roaming.view.ToolbarDividerLayout rootView,
      @androidx.annotation.NonNull com.torleren.roaming.view.ToolbarDividerLayout toolbarContainer,
      @androidx.annotation.NonNull androidx.appcompat.widget.Toolbar toolbar,
      @androidx.annotation.NonNull com.torleren.roaming.view.AnimTextView tvSearch,
      @androidx.annotation.NonNull android.widget.TextView tvTitle,
      @androidx.annotation.NonNull android.view.View viewDivider) {
    this.rootView = rootView;
    this.toolbarContainer = toolbarContainer;
    this.toolbar = toolbar;
    this.ivSearch = tvSearch;
    this.tvTitle = tvTitle;
    this.viewDivider = viewDivider;
  }

  @Override
  @androidx.annotation.NonNull
  public com.torleren.roaming.view.ToolbarDividerLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ToolbarLayoutBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup. A root of another type throws ClassCastException before
      // any id is checked, and no missing-view message is produced.
      com.torleren.roaming.view.ToolbarDividerLayout toolbarContainer = (com.torleren.roaming.view.ToolbarDividerLayout) rootView;

      // On each null lookup, break leaves the block with id set to the missing view's id.
      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_search;
      com.torleren.roaming.view.AnimTextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root object fills both the rootView and toolbarContainer slots.
      return new ToolbarLayoutBinding((com.torleren.roaming.view.ToolbarDividerLayout) rootView, toolbarContainer, toolbar, tvSearch, tvTitle, viewDivider);
    }
    // Builds the message from the resource name of the id that was not found, such as
    // pkg:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
