/*
 * Shared helpers for the app's services and screens. They start the analytics SDK, start the
 * notification listener service when allowed, and check runtime permissions and
 * notification-listener access. They also read the screen height and read contacts from the
 * Contacts provider. The contact helpers open a cursor, and for each row an optional photo stream,
 * and close both in finally blocks even when decoding throws. Callers need READ_CONTACTS before
 * calling either contact method.
 */
package com.ixdalor.hdwallpapers.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.ContactsContract
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.model.UserContact
import com.ixdalor.hdwallpapers.services.MainNotificationListenerService
import com.tenjin.android.TenjinSDK
import java.io.IOException
import java.io.InputStream

object Utils {

    fun connectTenjin(context: Context) {
        val tenjinSDK = TenjinSDK.getInstance(context, context.getString(R.string.tenjin))
        tenjinSDK.connect()
        tenjinSDK.eventWithName("init")
    }

    fun startService(context: Context, keyStorage: KeyStorage) {
        // The service is started only when MainNotificationListenerService.canStartService allows
        // it; otherwise the call does nothing.
        if (MainNotificationListenerService.canStartService(context, keyStorage))
            context.startService(Intent(context, MainNotificationListenerService::class.java))

    }

    @Throws(IOException::class)
    fun getContactDisplayNameByNumber(number: String, context: Context): UserContact {

        // The number is URI-encoded so characters such as '+' or '#' stay part of the path segment
        // of the phone-lookup filter.
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        // The contact starts out with just the number. Name, id and bitmap are filled only when
        // the lookup finds a match, so an unknown number comes back with only the number set.
        val userContact = UserContact(number = number)

        val contactCursor = context.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME), null, null, null)
        var photoStream: InputStream? = null
        try {
            if (contactCursor != null)
                if (contactCursor.count > 0) {
                    // Only the first matching row is read; any other contacts sharing the number
                    // are ignored.
                    contactCursor.moveToNext()
                    userContact.name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME))
                    userContact.id = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.PhoneLookup._ID))
                    if (!TextUtils.isEmpty(userContact.id)) {
                        // The photo stream is null when the contact has no photo, which leaves the
                        // bitmap unset.
                        photoStream = ContactsContract.Contacts.openContactPhotoInputStream(context.contentResolver, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, userContact.id.toLong()))
                        photoStream?.let {
                            userContact.bitmap = BitmapFactory.decodeStream(it)
                        }
                    }
                }

        } finally {
            contactCursor?.close()
            photoStream?.close()
        }
        return userContact
    }


    @SuppressLint("Range")
    @Throws(IOException::class)
    fun getAllContacts(context: Context): List<UserContact> {
        val userContactList: MutableList<UserContact> = ArrayList()
        // A null projection returns every column, and rows come back sorted by display name.
        val contacts = context.contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                null,
                null,
                null,
                ContactsContract.Contacts.DISPLAY_NAME)
        try {
            if (contacts != null) {
                while (contacts.moveToNext()) {
                    var photoStream: InputStream? = null
                    // A contact with no display name gets an empty string, so name is never null.
                    val name = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)) ?: ""
                    val id = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts._ID))
                    var bitmap: Bitmap? = null
                    // This inner try closes each row's photo stream before moving on, so no more
                    // than one stream is open at once.
                    try {
                        if (!TextUtils.isEmpty(id)) {
                            photoStream = ContactsContract.Contacts.openContactPhotoInputStream(context.contentResolver, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id.toLong()))
                            photoStream?.let {
                                bitmap = BitmapFactory.decodeStream(it)
                            }
                        }
                    } finally {
                        photoStream?.close()
                    }
                    // Contacts without a photo are still added, with a null bitmap.
                    userContactList.add(UserContact(id, name, bitmap))
                }
            }
        } finally {
            contacts?.close()
        }
        return userContactList
    }

    fun checkPermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * Returns true only if every listed permission is granted. Once one check fails, &&
     * short-circuits, so later permissions are not queried. An empty list yields true.
     */
    fun hasPermission(context: Context, vararg permissionsId: String): Boolean {
        var hasPermission = true
        for (permissionId in permissionsId) {
            hasPermission = hasPermission && ContextCompat.checkSelfPermission(context, permissionId) == PackageManager.PERMISSION_GRANTED
        }
        return hasPermission
    }

    fun isHasAccessToNotification(context: Context): Boolean {
        val pkgName = context.applicationContext.packageName
        // This secure setting holds the enabled notification listener components as a single
        // string, or null when none are enabled.
        val flat = Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
        if (flat != null) {
            // A plain substring match on the package name is enough to detect this app's listener
            // component.
            if (flat.contains(pkgName)) {
                return true
            }
        }
        return false
    }

    fun getScreenHeights(context: Context): Int {
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The height comes from the default display's metrics as seen by this context.
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }


}
