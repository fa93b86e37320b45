/*
 * Base screen that runs the subclass hooks in a fixed order, marks itself as the app's current
 * screen while resumed, and gives every screen the same helpers. These are title-bar texts,
 * navigation that carries a Form in the intent, one toast and one progress dialog at a time, and
 * forwarding of activity results to a chosen presenter. Until RuntimeData reports it is
 * initialised, each new screen registers a callback so that the start step's result reaches
 * startFinish. The ClientIdCallback failure methods hide the dialog and show a toast.
 */
package com.app.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.app.FragmentActivity;

import com.app.callback.DataCallback;
import com.app.core.R;
import com.app.listener.ClientIdCallback;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.presenter.Presenter;
import com.app.widget.CoreWidget;

/**
 * Base of every screen. onCreate runs the hooks in this order: setRequestedOrientation(),
 * getPresenter(), onCreateContent(), then, unless the screen is already finishing,
 * onCreateWidget(), addViewAction() and onAfterCreate().
 */
public class SimpleCoreActivity extends FragmentActivity implements ClientIdCallback
{
    /** Intent extra that carries the Form of goTo(Class, Form). */
    public static final String EXTRA_FORM = "form";

    /**
     * Only identifies the phone-state request made by checkPermissions.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 100;

    /**
     * The toast currently shown; it is kept so the next showToast can cancel it rather than queue
     * behind it.
     */
    private Toast toast = null;
    /**
     * At most one dialog at a time: showProcess replaces it and hideProgress clears it to null.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Set by setActivityResult; while it is null, results stop at the framework.
     */
    private Presenter resultPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation();
        getPresenter();
        onCreateContent(savedInstanceState);
        // onCreateContent may already have called finish(). The widget hooks and the start
        // callback are then skipped, so they can assume the content is in place.
        if (isFinishing())
        {
            return;
        }
        onCreateWidget();
        addViewAction();
        onAfterCreate(savedInstanceState);
        // Registered only while the start step has not succeeded; once isInit is true, new screens
        // never get startFinish.
        if (!RuntimeData.getInstance().isInit)
        {
            // The start step (RuntimeData.initLazy) reports its end to this screen.
            RuntimeData.getInstance().setStartCallback(new DataCallback<Boolean>()
            {
                @Override
                public void dataCallback(Boolean ok)
                {
                    startFinish(ok);
                }
            });
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every return to the foreground, so the screen the user sees is the one recorded.
        RuntimeData.getInstance().setCurrentActivity(this);
    }

    /**
     * The current activity stays set while the app is in the background; it is null once the
     * app's screens are gone (NoticeMessageReceiver then starts the app anew).
     */
    @Override
    protected void onDestroy()
    {
        // When this screen opens another, the new one's onResume normally runs before this
        // onDestroy. The check keeps this screen from clearing a newer screen's entry.
        if (RuntimeData.getInstance().getCurrentActivity() == this)
        {
            RuntimeData.getInstance().setCurrentActivity(null);
        }
        super.onDestroy();
    }

    /**
     * Called before getPresenter and the content, so a subclass can lock the orientation before
     * any layout is inflated.
     */
    protected void setRequestedOrientation()
    {
    }

    /**
     * The screen's presenter; called before onCreateContent. May return null.
     */
    protected Presenter getPresenter()
    {
        return null;
    }

    protected void onCreateContent(Bundle savedInstanceState)
    {
    }

    /**
     * onCreate ignores the returned widget; subclasses use this hook to build their views.
     */
    protected CoreWidget onCreateWidget()
    {
        return null;
    }

    protected void addViewAction()
    {
    }

    protected void onAfterCreate(Bundle savedInstanceState)
    {
    }

    /**
     * The start step has ended.
     */
    protected void startFinish(boolean treatAsClicked)
    {
    }

    /**
     * The network works again: the start step is retried if it has not succeeded.
     */
    protected void netCanUse()
    {
        // Retries only while isInit is false, so a restored network after a successful start does
        // nothing.
        if (!RuntimeData.getInstance().isInit)
        {
            RuntimeData.getInstance().initLazy();
        }
    }

    public Activity getActivity()
    {
        return this;
    }

    // ---------------- title bar ----------------

    @Override
    public void setTitle(CharSequence title)
    {
        super.setTitle(title);
        // The title bar is optional: layouts without view_top_title get only the framework title.
        // The content must be set first or the lookup finds nothing.
        TextView view = (TextView) findViewById(R.id.view_top_title);
        if (view != null)
        {
            view.setText(title);
        }
    }

    public void setLeftText(String text, View.OnClickListener listener)
    {
        showTitleButton(R.id.view_top_left, text, listener);
    }

    public void setRightText(String text, View.OnClickListener listener)
    {
        showTitleButton(R.id.view_top_right, text, listener);
    }

    public void showLeftBack(View.OnClickListener listener)
    {
        // Sets the fixed back label as the left text; listener decides what a tap does.
        setLeftText("返回", listener);
    }

    public void showRightRefresh(View.OnClickListener listener)
    {
        // Fixed refresh label on the right; the listener does the reloading.
        setRightText("刷新", listener);
    }

    private void showTitleButton(int id, String text, View.OnClickListener listener)
    {
        // A layout without this id is left alone. Otherwise the text, listener and visibility are
        // set together, so a button hidden in the layout appears once it has a label.
        TextView view = (TextView) findViewById(id);
        if (view != null)
        {
            view.setText(text);
            view.setOnClickListener(listener);
            view.setVisibility(View.VISIBLE);
        }
    }

    // ---------------- navigation ----------------

    /**
     * The intent that opens cls with form (read back there by getParam()).
     */
    public static Intent formIntent(Context context, Class<?> cls, Form form)
    {
        Intent intent = new Intent(context, cls);
        // With a null form the intent has no extra and no flags, and getParam on the new screen
        // returns null.
        if (form != null)
        {
            intent.putExtra(EXTRA_FORM, form);
            if (form.isOpenNewTask)
            {
                // NEW_TASK with CLEAR_TASK clears the existing task, so the opened screen becomes
                // the only one and Back leaves the app.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
        return intent;
    }

    public void goTo(Class<?> cls)
    {
        goTo(cls, null);
    }

    public void goTo(Class<?> cls, Form form)
    {
        startActivity(formIntent(this, cls, form));
    }

    /**
     * The Form this screen was opened with, or null.
     */
    public Form getParam()
    {
        // The cast needs the extra to be a Form. A missing extra gives null.
        return (Form) getIntent().getSerializableExtra(EXTRA_FORM);
    }

    public void openNetSetting()
    {
        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * Asks for the phone state permission when it is not granted; a refusal changes nothing.
     */
    public void checkPermissions()
    {
        // Before API 23 the permission is granted at install, so the request is made only on 23
        // and up when it is still missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * The results of this screen's activities go to presenter.
     */
    public void setActivityResult(Presenter presenter)
    {
        resultPresenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // super runs first so the base FragmentActivity can deliver results meant for its
        // fragments; the presenter then sees every result, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultPresenter != null)
        {
            resultPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ---------------- toasts and loading ----------------

    @Override
    public void showToast(String msg)
    {
        // Null or empty messages show nothing and leave any current toast in place.
        if (TextUtils.isEmpty(msg))
        {
            return;
        }
        // Cancelling first means a quick series of calls shows only the latest message.
        cancelToast();
        toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void showToast(int resId)
    {
        showToast(getString(resId));
    }

    /**
     * Gives the same toast as showToast(resId); limit does not change what is shown.
     */
    protected void showToast(int resId, int limit)
    {
        showToast(resId);
    }

    public void cancelToast()
    {
        if (toast != null)
        {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * @param layoutId the dialog's layout, -1 for the stock one
     */
    public void showProcess(String msg, int layoutId, boolean cancelable)
    {
        // Showing a dialog on a screen that is going away is avoided; the call just does nothing
        // then.
        if (isFinishing())
        {
            return;
        }
        // Any earlier dialog is dismissed first, so repeated calls never stack dialogs.
        hideProgress();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
        // setContentView comes after show() because ProgressDialog builds its stock layout the
        // first time it is shown, which would replace a layout set earlier.
        if (layoutId != -1)
        {
            progressDialog.setContentView(layoutId);
        }
    }

    public void hideProgress()
    {
        // dismiss is called only on a showing dialog; the field is cleared either way, so a second
        // call finds null.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void showStartProcess(boolean cancelable)
    {
        // Stock layout (-1) with the shared loading text; cancelable decides whether Back closes
        // it.
        showProcess(getString(R.string.txt_loading), -1, cancelable);
    }

    // ---------------- ClientIdCallback ----------------

    @Override
    public void startRequestData()
    {
    }

    @Override
    public void requestDataFinish()
    {
    }

    @Override
    public void requestDataFail(String msg)
    {
        // The dialog goes first so the message is not shown under it.
        hideProgress();
        if (TextUtils.isEmpty(msg))
        {
            // An empty server message falls back to the generic request-failed text.
            showToast(R.string.error_request_fail);
        }
        else
        {
            showToast(msg);
        }
    }

    @Override
    public void netUnable()
    {
        // Both network callbacks close the dialog, then show their own prompt string.
        hideProgress();
        showToast(R.string.net_unable);
    }

    @Override
    public void netUnablePrompt()
    {
        hideProgress();
        showToast(R.string.net_unable_prompt);
    }
}
