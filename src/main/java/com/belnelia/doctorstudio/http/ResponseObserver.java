/*
 * Wraps an RxJava 1 request subscription in success, failure and finish callbacks, with an
 * optional modal progress dialog. onStart shows the dialog when a Context was given. onNext sends
 * failed BaseResponse results and exceptions from onSuccess to onError, and passes other items to
 * onSuccess. onError shows a toast chosen by the kind of error, then runs onFailure, onFinish and
 * dismissal. onCompleted runs onFinish only if onError has not. A 401, whether an HTTP status or
 * an error message, triggers re-login with no toast and no onFailure.
 */
package com.belnelia.doctorstudio.http;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.belnelia.im.DemoHelper;
import com.rey.material.app.Dialog;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class ResponseObserver<T> extends Subscriber<T> implements OnFinishListener {
    private Context mContext;
    private Dialog mDialog;
    /**
     * When false, the dialog stays up after completion or error, and the caller must call
     * dismiss() itself.
     */
    private boolean mAutoDismiss = true;
    /**
     * Set by onError and never reset, so it keeps onCompleted from running onFinish a second time.
     */
    private boolean mFinished;

    public ResponseObserver() {
    }

    public ResponseObserver(Context mContext) {
        this.mContext = mContext;
    }

    public ResponseObserver(Context mContext, boolean mAutoDismiss) {
        this.mContext = mContext;
        this.mAutoDismiss = mAutoDismiss;
    }

    @Override
    public void onStart() {
        if (needProgress()) {
            mDialog = new Dialog(mContext, R.style.MaterialDialog_Transparent);
            mDialog.contentView(View.inflate(mContext, R.layout.progress, null)).setCanceledOnTouchOutside(false);
            mDialog.setCancelable(true);
            // Cancelling unsubscribes and drops the dialog reference, so later dismiss() calls do
            // nothing.
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!isUnsubscribed()) {
                        unsubscribe();
                        mDialog = null;
                    }
                }
            });
            mDialog.show();
        }
    }

    /**
     * Subclasses may override this to suppress the dialog even when a Context was given.
     */
    protected boolean needProgress() {
        return mContext != null;
    }

    public void dismiss() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    @Override
    public void onCompleted() {
        if (!mFinished) { // onError, called from onNext, has run it already
            onFinish();
        }
        if (mAutoDismiss) {
            dismiss();
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(Throwable e) {
        mFinished = true;
        // An HTTP 401 sends the user to re-login. onFailure is not called on this path.
        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
            DemoHelper.getInstance().jump2ReLogin("登录失效,请重新登录");
            onFinish();
            if (mAutoDismiss) {
                dismiss();
            }
        } else {
            // A ServerException shows the server's own text; other errors show a server-error
            // string when the device is online and a no-network string when it is offline.
            if (e instanceof ServerException) {
                TipUtils.toast(App.getApp(), e.getMessage()).show();
            } else {
                if (EaseCommonUtils.isNetWorkConnected(App.getApp())) {
                    TipUtils.toast(App.getApp(), R.string.server_error).show();
                } else {
                    TipUtils.toast(App.getApp(), R.string.network_isnot_available).show();
                }
            }
            e.printStackTrace();
            onFailure(e);
            onFinish();
            if (mAutoDismiss) {
                dismiss();
            }
        }
    }

    @Override
    public void onNext(T response) {
        if (response instanceof BaseResponse) {
            BaseResponse baseResponse = (BaseResponse) response;
            // The "401" check comes first, so that message triggers re-login with no toast, no
            // onError and no onFailure; onFinish and dismissal then come only from onCompleted.
            if (!baseResponse.IsSuccess && baseResponse.ErrorMsg.equals("401")) {
                DemoHelper.getInstance().jump2ReLogin("登录失效,请重新登录");
                return;
            } else if (!baseResponse.IsSuccess) {
                // Example: IsSuccess false with ErrorMsg "bad input" becomes a ServerException,
                // whose text "bad input" is shown as a toast and passed to onFailure.
                onError(new ServerException(baseResponse.ErrorMsg));
                return;
            }
        }
        try {
            onSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
    }

    public void onFailure(Throwable e) {
    }

    public abstract void onSuccess(T response);
}
