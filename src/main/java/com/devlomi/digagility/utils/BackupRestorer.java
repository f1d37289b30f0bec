/*
 * Rebuilds the local database from the JSON backup file. It first checks that the file's phone
 * matches the signed-in number. It then saves each user and after that each message through
 * AppInitializer. Malformed JSON surfaces as an IOException, and a phone mismatch as a
 * BackupMismatchException.
 */
package com.devlomi.digagility.utils;

import android.app.Activity;

import com.devlomi.digagility.exceptions.BackupMismatchException;
import com.devlomi.digagility.model.realms.MediaItem;
import com.devlomi.digagility.model.realms.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Restores the local chat backup (files dir "backup/backup.json") into Realm: its "users" and
 * then its "messages". The backup must belong to the signed-in phone number ("phone").
 */
public class BackupRestorer {

    private final Activity activity;

    public BackupRestorer(Activity activity) {
        this.activity = activity;
    }

    public void restore() throws IOException, BackupMismatchException {
        File backupFile = new File(new File(activity.getFilesDir(), "backup"), "backup.json");
        try {
            JSONObject backup = new JSONObject(readText(backupFile));
            // The check runs before any write, so a backup that belongs to another number changes
            // nothing. A file with no phone reads as null and passes only if the session phone is
            // also null.
            if (!Objects.equals(text(backup, "phone"), SessionHelper.getPhoneNumber())) {
                throw new BackupMismatchException("The backup belongs to another phone number");
            }

            AppInitializer appInitializer = AppInitializer.getInstance();
            // Users are restored before messages. That way, when saveMessage creates a chat row,
            // it can link the user whose uid equals the chatId.
            JSONArray users = backup.optJSONArray("users");
            // A missing "users" array is skipped, not treated as an error.
            for (int i = 0; users != null && i < users.length(); i++) {
                appInitializer.saveUser(toUser(users.getJSONObject(i)));
            }
            JSONArray messages = backup.optJSONArray("messages");
            for (int i = 0; messages != null && i < messages.length(); i++) {
                // Each message is saved in its own transaction, so a malformed entry partway
                // through leaves the earlier entries already stored.
                appInitializer.saveMessage(toMessage(messages.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // The parse failure is kept as the cause, and the message names the file path.
            throw new IOException("Broken backup file " + backupFile, e);
        }
    }

    private static String readText(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the whole file, 8192 bytes at a time, until read returns no more data.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end, not per buffer, keeps a multi-byte UTF-8 character intact
            // when it falls across two reads.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    // null when the key is missing or JSON null
    private static String text(JSONObject json, String key) throws JSONException {
        return json.isNull(key) ? null : json.getString(key);
    }

    private static User toUser(JSONObject json) throws JSONException {
        User user = new User();
        // getString throws when "uid" is missing, so a user entry without one aborts the restore
        // as a broken file.
        user.setUid(json.getString("uid"));
        user.setUserName(text(json, "userName"));
        user.setPhone(text(json, "phone"));
        user.setStatus(text(json, "status"));
        user.setPhoto(text(json, "photo"));
        user.setThumbImg(text(json, "thumbImg"));
        // Defaults to false when absent, which keeps such a user out of getAllUsers.
        user.setStoredInContacts(json.optBoolean("storedInContacts"));
        return user;
    }

    private static MediaItem toMessage(JSONObject json) throws JSONException {
        MediaItem message = new MediaItem();
        // The id, chat, sender, recipient, type and timestamp are required; a missing one throws
        // and aborts the restore.
        message.setMessageId(json.getString("messageId"));
        message.setChatId(json.getString("chatId"));
        message.setFromId(json.getString("fromId"));
        message.setToId(json.getString("toId"));
        message.setType(json.getInt("type"));
        message.setContent(text(json, "content"));
        message.setTimestamp(json.getLong("timestamp"));
        message.setLocalPath(text(json, "localPath"));
        message.setVideoThumb(text(json, "videoThumb"));
        message.setVideoLength(text(json, "videoLength"));
        // Defaults to 0 when absent.
        message.setStatus(json.optInt("status"));
        return message;
    }
}
