/*
 * Gallery whose children, including those inflated from XML, are collected by a GalleryAdapter
 * instead of being added as views. onFinishInflate installs that adapter, so the gallery shows the
 * collected items once inflation ends.
 */
package com.qo.android.quickword.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import unnamed.GalleryAdapter;

public class QWGalleryView extends Gallery {

  private GalleryAdapter adapter;

  public QWGalleryView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    initAdapter();
  }

  public QWGalleryView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    initAdapter();
  }

  /**
   * Called from both constructors so addView can use the adapter during inflation.
   */
  private void initAdapter() {
    adapter = new GalleryAdapter(this);
  }

  @Override
  public void addView(final View child) {
    adapter.addItem(child);
  }

  @Override
  public void addView(final View child, final ViewGroup.LayoutParams params) {
    child.setLayoutParams(params);
    adapter.addItem(child);
  }

  @Override
  public void onFinishInflate() {
    setAdapter(adapter);
  }
}
