package com.devlomi.digagility.activities;

import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.devlomi.digagility.utils.SessionUtils;
import com.nammachat.digagility.R;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.calling.CallClient;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Common base of the app's screens. It owns the Rx subscription container, hands out the signed-in
 * session and the call client, switches fragments, and carries the per-screen switches that
 * subclasses override.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The one subscription container of the screen; getDisposables() and getSessionHelper() return
     * it too. Subclasses may dispose it (for instance in onStop), so getDisposables() replaces a
     * disposed one with a fresh container.
     */
    protected CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Per-screen switches, on unless a screen turns them off. isForwardable decides whether
     * ForwardActivity sets up its user list; the drawer and swipe switches are only reported,
     * since no screen here has a drawer or swipe-back.
     */
    public boolean isDrawerEnabled() {
        return true;
    }

    public boolean isForwardable() {
        return true;
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    /**
     * When true, the home/up item of the action bar acts as back. Off by default because most
     * screens handle android.R.id.home themselves.
     */
    public boolean isHomeEnabled() {
        return false;
    }

    /**
     * When false, back does nothing on this screen.
     */
    public boolean allowsBackNavigation() {
        return true;
    }

    /**
     * Called from onStop so subclasses can dismiss the dialogs they show. The base class shows no
     * dialog that must go away with the screen, so it has nothing to dismiss.
     */
    public void onStopDialogs() {
    }

    public CompositeDisposable getDisposables() {
        if (disposable.isDisposed()) {
            disposable = new CompositeDisposable();
        }
        return disposable;
    }

    public CompositeDisposable getSessionHelper() {
        return getDisposables();
    }

    public CallClient getCallClient() {
        return SinchClient.getInstance().getCallClient();
    }

    public SessionUtils.CurrentSession getCurrentSession() {
        return SessionUtils.CurrentSession.instance;
    }

    public void showFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commit();
    }

    /**
     * The app version is no longer supported: the dialog cannot be cancelled and OK closes this
     * screen.
     */
    public void showMustUpdateDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.must_update_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> finish())
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus refuses to register a class without @Subscribe methods.
        if (hasSubscriberMethods() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        onStopDialogs();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        disposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (allowsBackNavigation()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isHomeEnabled() && item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean hasSubscriberMethods() {
        for (Class<?> c = getClass(); BaseActivity.class.isAssignableFrom(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
