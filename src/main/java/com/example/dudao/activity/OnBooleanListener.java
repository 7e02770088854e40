package com.example.dudao.activity;

/** Told whether a permission asked for with BaseActivity.onPermissionRequests was granted. */
public interface OnBooleanListener {
    void onClick(boolean isOk);
}
