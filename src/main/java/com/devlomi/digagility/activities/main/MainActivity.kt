/*
 * The app's main screen. Its bottom navigation swaps chat, video and profile-settings fragments
 * into one container, and a view-model flag decides which toolbar items show. The floating buttons
 * open the camera and text-status screens. onCreate sets the binding, then initUi creates the view
 * model, and only then are listeners and menu callbacks safe to read it. It also starts services
 * or jobs, contact sync, version reporting and the calling service according to SessionHelper
 * flags, and it routes results for three request codes to the view model.
 */
package com.devlomi.digagility.activities.main

import android.animation.Animator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.devlomi.digagility.activities.BaseActivity
import com.devlomi.digagility.activities.CameraActivity
import com.devlomi.digagility.activities.NewCallActivity
import com.devlomi.digagility.activities.NewChatActivity
import com.devlomi.digagility.activities.TextStatusActivity
import com.devlomi.digagility.activities.main.chats.ChatFragment
import com.devlomi.digagility.activities.main.videocalls.VideoFragment
import com.devlomi.digagility.activities.settings.ProfilePreferenceFragment
import com.devlomi.digagility.base.AppViewModelFactory
import com.devlomi.digagility.binding.ChatsBinding
import com.devlomi.digagility.events.GlobalEvent
import com.devlomi.digagility.interfaces.ActionModeListener
import com.devlomi.digagility.interfaces.BottomBarListener
import com.devlomi.digagility.job.BackgroundJobs
import com.devlomi.digagility.job.SaveTokenJob
import com.devlomi.digagility.job.SetLastSeenJob
import com.devlomi.digagility.services.CallingService
import com.devlomi.digagility.services.FCMRegistrationService
import com.devlomi.digagility.services.InternetConnectedListener
import com.devlomi.digagility.services.NetworkService
import com.devlomi.digagility.utils.NotificationClearer
import com.devlomi.digagility.utils.ContactSyncer
import com.devlomi.digagility.utils.DimensionUtils
import com.devlomi.digagility.utils.FireConstants
import com.devlomi.digagility.utils.RealmHelper
import com.devlomi.digagility.utils.SessionHelper
import com.devlomi.digagility.utils.SyncHelper
import com.devlomi.digagility.utils.TimerHelper
import com.devlomi.digagility.utils.UiMessenger
import com.devlomi.digagility.utils.VersionUtils
import com.devlomi.digagility.utils.session.CurrentSession
import com.devlomi.digagility.views.dialogs.LoadingDialog
import com.nammachat.digagility.R
import org.greenrobot.eventbus.EventBus

/**
 * Callers can open an action mode through this activity, and can move the new-chat button above
 * content that needs room.
 */
class MainActivity : BaseActivity(), ActionModeListener, BottomBarListener {


    /**
     * It is dismissed in both onPause and onStopDialogs. Both calls are null-safe because the
     * dialog may never have been created.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Set in onCreate before anything else, because initUi and setupListeners read it right away.
     */
    private lateinit var binding: ChatsBinding
    /**
     * Assigned in initUi. Any access before that throws, including from the options menu.
     */
    private lateinit var viewModel: MainViewModel

    /**
     * Set when the search item is picked and cleared when the SearchView closes or collapses.
     * While it is true, one back press is used up to clear it.
     */
    private var searchActive: Boolean = false
    /**
     * Created in onCreate and cancelled on each pause.
     */
    private var backgroundTimer: TimerHelper? = null

    /**
     * The view model comes from the activity-scoped provider, so it outlives configuration
     * changes. The chat tab is checked and ChatFragment shown here so the first screen matches the
     * selected tab.
     */
    private fun initUi() {
        intent.getIntExtra("flag", 0)
        val factory = AppViewModelFactory(application)
        viewModel = ViewModelProvider(this, factory).get(MainViewModel::class.java)

        val bottomNavigationItem = binding.bottomNavView.menu.findItem(R.id.nav_chat)
        bottomNavigationItem.isChecked = true
        showFragment(R.id.frame_container, ChatFragment())


        // Raises the new-chat button above its siblings in the layout, so fabMain can't cover it.
        binding.fabOpenNewChat.bringToFront()
        setSupportActionBar(binding.toolbar.toolbar)
        binding.setStatusText(this.getString(R.string.app_name))
    }

    private fun setupListeners() {

        binding.setClickListener(View.OnClickListener { onBackPressed() })
        // Each selection builds a fresh fragment and replaces whatever is in the container. Any
        // unknown item falls back to chats, and returning true lets the navigation mark the item
        // as selected.
        binding.bottomNavView.setOnNavigationItemSelectedListener {
            val fragment: Fragment
            when (it.itemId) {
                R.id.nav_chat -> {
                    viewModel.menuItemsVisible.set(true)
                    fragment = ChatFragment()
                }
                R.id.nav_video -> {
                    viewModel.menuItemsVisible.set(true)
                    fragment = VideoFragment()
                }

                R.id.nav_setting -> {
                    viewModel.menuItemsVisible.set(false)
                    fragment = ProfilePreferenceFragment()
                }

                else -> {
                    viewModel.menuItemsVisible.set(true)
                    fragment = ChatFragment()
                }

            }

            showFragment(R.id.frame_container, fragment)
            // Both floating buttons hide on every tab switch, whichever tab is chosen.
            binding.fabMain.hide()
            binding.fabOpenNewChat.hide()

            // Rebuilds the options menu so the add and search items follow the flag just
            // set for the new tab.
            invalidateOptionsMenu()


            return@setOnNavigationItemSelectedListener true
        }

        binding.fabOpenNewChat.setOnClickListener { openCamera() }

        // 9145: text status request code
        binding.fabMain.setOnClickListener { startActivityForResult(Intent(this, TextStatusActivity::class.java), 9145) }

        // When fabMain finishes extending, it slides to the new-chat button's y position so the
        // two line up.
        binding.fabMain.addOnExtendAnimationListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                binding.fabMain.animate().y(binding.fabOpenNewChat.y).start()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

        })
        // The listener is added first so that this extend's end callback runs the alignment.
        binding.fabMain.extend()
    }


    /**
     * Uses the framework action mode, so the callback's menu is shown over the window.
     */
    override fun requestActionMode(callback: ActionMode.Callback) {
        startActionMode(callback)
    }

    override fun allowsBackNavigation(): Boolean {
        return true
    }

    /**
     * Dismisses the loading dialog before the base class handles its own dialogs.
     */
    override fun onStopDialogs() {
        loadingDialog?.dismiss()
        super.onStopDialogs()
    }

    /**
     * Only these codes reach the view model, for example a camera status result with 9514. Every
     * other result is left to the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 9514 || requestCode == 52 || requestCode == 9145) {
            viewModel.onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * With search active, the first back press only clears the flag and the screen stays. The next
     * press goes to the default handling.
     */
    override fun onBackPressed() {
        if (searchActive) {
            setSearchInactive()
        } else {
            super.onBackPressed()
        }
    }


    /**
     * Agreeing stores the flag, so later launches go straight to the battery check. Cancel
     * finishes the activity. Dismissing by back or an outside touch runs neither handler, so the
     * dialog returns on the next create.
     */
    private fun showAgreementDialog() {
        val builder = AlertDialog.Builder(this@MainActivity)
        builder.setPositiveButton(R.string.agree_and_continue) { dialog, which -> SessionHelper.setLicenseAgreementAccepted(true) }
        builder.setNegativeButton(R.string.cancel) { dialog, which -> this@MainActivity.finish() }

        builder.show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)


        initUi()
        setupListeners()

        NotificationClearer(this)
        backgroundTimer = TimerHelper()
        startBackgroundServices()
        val realmHelper = RealmHelper.getInstance()
        realmHelper.initialize()

        // The flag is set only in the success listener, so a failed write is tried again on the
        // next create.
        if (!SessionHelper.isVersionUpdated()) {
            // store the current app version under the user's node
            FireConstants.FirebaseDatabaseRef.child(CurrentSession.userId)
                .child("ver")
                .setValue(VersionUtils.getVersionCode(this)).addOnSuccessListener { aVoid -> SessionHelper.setIsVersionUpdated(true) }
        }


        // Starts the calling service with the start-sinch extra for as long as the session isn't
        // marked serviced.
        if (!SessionHelper.isCallServiced()) {
            val callingService = Intent(this, CallingService::class.java)
            callingService.putExtra("start-sinch", true)
            startService(callingService)
        }


        if (!SessionHelper.isLicenseAgreementAccepted()) {

            showAgreementDialog()

        } else {

            // The battery-optimization query exists only on API 23 and up, which is what this
            // check keeps. The try guards the system-service lookup.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    val pm = getSystemService(PowerManager::class.java)
                    val isIgnoringBatteryOptimizations = pm.isIgnoringBatteryOptimizations(packageName)
                    if (!isIgnoringBatteryOptimizations) {
                        SessionHelper.shouldShowRestrictSnackbar()

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        viewModel.syncDeletionEvents()
       // A true result means an update is required and blocks with a dialog. False posts a
       // GlobalEvent to the default bus for any subscribers.
       disposable.add(viewModel.checkForUpdates().subscribe({
            //must update app!
            if (it) {
                showMustUpdateDialog()
            } else {
                EventBus.getDefault().post(GlobalEvent())
            }
        }, {

        }))

    }

    /**
     * This runs again after each invalidateOptionsMenu from a tab switch, so the visibility flag
     * is re-read and the search listeners are reattached each time.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)

        val addMenuItem = menu.findItem(R.id.menu_add)
        if (addMenuItem != null) {
            // This flag decides whether the add and search items show. The bottom
            // navigation sets it false only for the settings tab, so both items hide there.
            addMenuItem.isVisible = viewModel.menuItemsVisible.get()
        }

        val searchMenuItem = menu.findItem(R.id.menu_search)
        if (searchMenuItem != null) {
            searchMenuItem.isVisible = viewModel.menuItemsVisible.get()
        }

        val item = menu.findItem(R.id.menu_search)

        // The search item in the menu resource must supply a SearchView action view, or this cast
        // fails.
        val searchView = item.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                return false
            }

            // Every keystroke is pushed to the view model. Returning false leaves the SearchView's
            // default handling in place.
            override fun onQueryTextChange(s: String): Boolean {

                viewModel.setText(s)
                return false
            }
        })
        searchView.setOnCloseListener {
            setSearchInactive()
            true
        }
        item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true // true to expand
            }

            // Collapsing the action view clears the search flag the same way closing does.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                setSearchInactive()
                return true // true to collapse
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        when (item.itemId) {
            R.id.menu_add -> {

                // The video tab is checked first, then chats. On the settings tab neither activity
                // starts, though the add item is hidden there anyway.
                val checked = binding.bottomNavView.menu.findItem(R.id.nav_video).isChecked

                if (checked) {

                    val intent = Intent(this, NewCallActivity::class.java)
                    startActivity(intent)

                } else if (binding.bottomNavView.menu.findItem(R.id.nav_chat).isChecked) {
                    val intent = Intent(this, NewChatActivity::class.java)
                    startActivity(intent)
                }


            }

            R.id.menu_search -> setSearchActive()
        }


        return super.onOptionsItemSelected(item)
    }


    /**
     * Pausing dismisses any loading dialog and stops the timer, so neither runs while the screen
     * is hidden.
     */
    override fun onPause() {
        super.onPause()

        if (loadingDialog != null)
            loadingDialog!!.dismiss()

        //cancel timers if there are any
        if (backgroundTimer != null)
            backgroundTimer!!.cancel()

    }

    private fun setSearchActive() {
        searchActive = true
    }

    private fun setSearchInactive() {
        searchActive = false
    }

    /**
     * The extras ask the camera to offer image picking and to treat the capture as a status. The
     * result comes back under 9514 and goes to the view model.
     */
    private fun openCamera() {
        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra("camera-view-show-pick-image", true)
        intent.putExtra("isStatus", true)
        // 9514: send status request code
        startActivityForResult(intent, 9514)

    }

    /**
     * UiMessenger.shouldUseJobs picks one of two paths: plain started services, or scheduled jobs
     * plus a sync start. The token job is scheduled only while the session says it isn't yet.
     * Contacts sync if they never synced or a sync is forced, and BackgroundJobs.startAll runs on
     * both paths.
     */
    private fun startBackgroundServices() {

        if (!UiMessenger.shouldUseJobs()) {
            val networkService = Intent(this, NetworkService::class.java)
            startService(networkService)

            val internetConnectedListener = Intent(this, InternetConnectedListener::class.java)
            startService(internetConnectedListener)

            val fcmIntent = Intent(this, FCMRegistrationService::class.java)
            startService(fcmIntent)
        } else {

            if (!SessionHelper.isTokenScheduled())
                SaveTokenJob.schedule(this, null)

            SetLastSeenJob.schedule(this)
            SyncHelper.startSync(this)
        }

        if (!SessionHelper.isContactSynced() || SessionHelper.mustSyncContact()) {
            subscribeToData()
        }


        BackgroundJobs.startAll()
    }


    private fun subscribeToData() {

        // The sync runs only for its side effects. Both handlers are empty, and the subscription
        // is kept in disposable.
        disposable.add(ContactSyncer.syncContacts().subscribe({ }, { })
        )


    }

    /**
     * For example, shifted gives 95dp in pixels, which is 190px at density 2; otherwise it uses
     * the fab_margin dimension. The parent must be a CoordinatorLayout for this cast.
     */
    override fun setFabBottomMargin(shouldBeShifted: Boolean) {

        val params = binding.fabOpenNewChat.layoutParams as CoordinatorLayout.LayoutParams
        params.bottomMargin = (if (shouldBeShifted)
            DimensionUtils.dpToPx(95f, this)
        else
            resources.getDimensionPixelSize(R.dimen.fab_margin).toFloat()).toInt()


        // Assigning the params back requests a relayout with the new margin.
        binding.fabOpenNewChat.layoutParams = params
        // Clears and cancels any running animation so it can't override the new position.
        binding.fabOpenNewChat.clearAnimation()
        binding.fabOpenNewChat.animation?.cancel()
    }
}
