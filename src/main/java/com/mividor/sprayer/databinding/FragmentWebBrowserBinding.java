/*
 * Base binding for the web-browser layout, exposing its single WebView. Every inflate and bind
 * overload reduces to the library's inflateInternal or bind call with the fragment_web_browser
 * layout id. Overloads without a component supply DataBindingUtil's default component; the ones
 * that take a component are deprecated.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

public abstract class FragmentWebBrowserBinding extends ViewDataBinding {
  @NonNull
  public final WebView webView;

  protected FragmentWebBrowserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    // _localFieldCount is passed to the base class as the number of observed fields; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  @NonNull
  public static FragmentWebBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument only fixes the return type. The library creates the binding it has
    // registered for this layout id.
    return ViewDataBinding.<FragmentWebBrowserBinding>inflateInternal(inflater, R.layout.fragment_web_browser, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWebBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the result is never attached to a parent.
    return ViewDataBinding.<FragmentWebBrowserBinding>inflateInternal(inflater, R.layout.fragment_web_browser, null, false, component);
  }

  public static FragmentWebBrowserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWebBrowserBinding bind(@NonNull View view, @Nullable Object component) {
    // The library builds the binding from the layout id given here, so view is expected to be the
    // root of fragment_web_browser.
    return (FragmentWebBrowserBinding)bind(component, view, R.layout.fragment_web_browser);
  }
}
