/*
 * Wraps Cloud Firestore reads and writes for feedback, user accounts, trials, purchases and coupon
 * codes. Each static method starts an asynchronous Firestore task and returns void. Results arrive
 * only through FeedbackListener or the generic OnCompleteListener, so callers must continue their
 * work inside those callbacks. Each user has one document under "users" keyed by the FirebaseUser
 * uid: startTrialForUser and createUserAccount write it with set, while other methods read it or
 * change fields with update. Update fails when the document does not exist yet, so an account must
 * be created first. Devices are identified by the ANDROID_ID secure setting.
 */
package com.zaldetia.singtico.firebase.firestore;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;
import com.zaldetia.singtico.R;
import com.zaldetia.singtico.helpers.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FirestoreHelper
{

    public static void submitFeedback(Context context, int rating, String description, FeedbackListener feedbackListener)
    {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Seconds since the epoch, stored as a string: integer division truncates, e.g. 12345678
        // ms becomes "12345".
        String timestamp = Long.toString(System.currentTimeMillis() / 1000L);

        Map<String, Object> feedback = new HashMap<>();
        feedback.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        feedback.put("description", description);
        feedback.put("rating", rating);
        feedback.put("timestamp", timestamp);

        db.collection("feedback")
                .add(feedback)
                .addOnSuccessListener(documentReference -> feedbackListener.onFeedbackSubmitted())
                .addOnFailureListener(e -> feedbackListener.onFeedbackSubmitFailed(e.getLocalizedMessage()));
    }

    /**
     * Reads purchased_items from the user's document and hands it to the listener. A missing
     * document reports "No such document exists"; a read error reports its message.
     */
    public static void getPurchasedProductForUser(FirebaseUser firebaseUser, OnCompleteListener<ArrayList<String>> listener)
    {
        DocumentReference docRef = FirebaseFirestore.getInstance().collection("users").document(firebaseUser.getUid());
        // Source.SERVER skips the local cache, so the read fails when offline instead of returning
        // stale data.
        docRef.get(Source.SERVER).addOnCompleteListener(task ->
        {
            if (task.isSuccessful())
            {
                DocumentSnapshot document = task.getResult();
                if (document.exists())
                {
                    Log.d("Singtico.FS", "DocumentSnapshot data: " + document.getData());
                    // If the document has no purchased_items field, get returns null and null is
                    // passed to onCompletedSuccessfully.
                    ArrayList<String> purchasedProducts = (ArrayList<String>) document.getData().get("purchased_items");

                    listener.onCompletedSuccessfully(purchasedProducts);
                }
                else
                {
                    listener.onFailed("No such document exists");
                }
            }
            else
            {
                listener.onFailed(task.getException().getLocalizedMessage());
            }
        });
    }

    /**
     * On success the listener gets the whole document data. A missing document yields the literal
     * "404", so callers can tell it apart from a read error's message.
     */
    public static void doesUserAccountAlreadyExists(FirebaseUser user, OnCompleteListener<Map<String, Object>> listener)
    {
        DocumentReference docRef = FirebaseFirestore.getInstance().collection("users").document(user.getUid());
        docRef.get(Source.SERVER).addOnCompleteListener(task ->
        {
            if (task.isSuccessful())
            {
                DocumentSnapshot document = task.getResult();
                if (document.exists())
                {
                    listener.onCompletedSuccessfully(document.getData());
                }
                else
                {
                    listener.onFailed("404");
                }
            }
            else
            {
                listener.onFailed(task.getException().getLocalizedMessage());
            }
        });
    }
    
    /**
     * Starts a 30-day trial by writing a fresh user document. The end is computed on the local
     * calendar: start S gives S plus 30 calendar days, which is 2,592,000,000 ms unless a
     * daylight-saving change falls in between. Both dates are stored as epoch milliseconds,
     * alongside an empty purchase list and an empty consumed_unique_id.
     */
    public static void startTrialForUser(Context context, FirebaseUser user, OnCompleteListener<Boolean> listener)
    {
        CollectionReference usersCollRef = FirebaseFirestore.getInstance().collection("users");

        long millisStart = System.currentTimeMillis();

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(millisStart));

        // for trial we are providing 30 days period
        cal.add(Calendar.DATE, 30);

        long millisEnd = cal.getTimeInMillis();
        // The dates are saved locally before the remote write and remain even if that write fails.
        SharedPreferencesHelper.setSharedPreferenceString(context, "KEY_TRIAL_START_DATE", String.valueOf(millisStart));
        SharedPreferencesHelper.setSharedPreferenceString(context, "KEY_TRIAL_END_DATE", String.valueOf(millisEnd));

        ArrayList<String> productArrayList = new ArrayList<>();

        Map<String, Object> userAccountMap = new HashMap<>();
        userAccountMap.put("current_device", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        userAccountMap.put("registered_device", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        userAccountMap.put("trial_start_date", millisStart);
        userAccountMap.put("trial_end_date", millisEnd);
        userAccountMap.put("purchased_items", productArrayList);
        userAccountMap.put("consumed_unique_id", "");
        userAccountMap.put("purchased_premium_account", false);

        // set replaces the whole document, so any fields already stored for this uid are lost.
        usersCollRef.document(user.getUid()).set(userAccountMap)
                .addOnSuccessListener(aVoid -> listener.onCompletedSuccessfully(true))
                .addOnFailureListener(e -> listener.onFailed(e.getLocalizedMessage()));
    }

    /**
     * Writes a user document like startTrialForUser but with account_created_at instead of trial
     * dates and no purchased_items field. registered_device is still set, so
     * doesThisDeviceAlreadyUsedForTrial counts this device.
     */
    public static void createUserAccount(Context context, FirebaseUser user, OnCompleteListener<Boolean> listener)
    {
        CollectionReference usersCollRef = FirebaseFirestore.getInstance().collection("users");

        long millisStart = System.currentTimeMillis();

        Map<String, Object> userAccountMap = new HashMap<>();
        userAccountMap.put("current_device", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        userAccountMap.put("registered_device", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        userAccountMap.put("consumed_unique_id", "");
        userAccountMap.put("account_created_at", millisStart);
        userAccountMap.put("purchased_premium_account", false);

        usersCollRef.document(user.getUid()).set(userAccountMap)
                .addOnSuccessListener(aVoid -> listener.onCompletedSuccessfully(true))
                .addOnFailureListener(e -> listener.onFailed(e.getLocalizedMessage()));
    }

    /**
     * arrayUnion appends productId only if it is absent: ["a"] plus "a" stays ["a"], plus "b"
     * gives ["a","b"].
     */
    public static void addPurchaseToFirebase(String productId, FirebaseUser user, OnCompleteListener<Boolean> listener)
    {
        CollectionReference usersCollRef = FirebaseFirestore.getInstance().collection("users");
        DocumentReference documentReference = usersCollRef.document(user.getUid());
        if (documentReference != null)
        {
            documentReference.update("purchased_items", FieldValue.arrayUnion(productId))
                    .addOnSuccessListener(aVoid -> listener.onCompletedSuccessfully(true))
                    .addOnFailureListener(e -> listener.onFailed(e.getLocalizedMessage()));
        }
        else
        {
            listener.onFailed("Error: Document does not exist");
        }
    }

    /**
     * Replaces purchased_items with the given list rather than merging; an empty list clears all
     * purchases.
     */
    public static void addPurchaseListToFirebase(ArrayList<String> inventoryAlBeanList, FirebaseUser user, OnCompleteListener<Boolean> listener)
    {
        CollectionReference usersCollRef = FirebaseFirestore.getInstance().collection("users");
        DocumentReference documentReference = usersCollRef.document(user.getUid());

        Map<String, Object> purchaseIdMap = new HashMap<>();
        purchaseIdMap.put("purchased_items", inventoryAlBeanList);

        documentReference.update(purchaseIdMap)
                .addOnSuccessListener(aVoid -> listener.onCompletedSuccessfully(true))
                .addOnFailureListener(e -> listener.onFailed(e.getLocalizedMessage()));
    }

    /**
     * Failures, a null snapshot and a missing or empty refunded_items field all reach
     * onCompletedSuccessfully with an empty list, so onFailed is never called. A null user yields
     * null instead of a list.
     */
    public static void getRefundedItems(FirebaseUser user, Context context, OnCompleteListener<ArrayList<String>> listener)
    {
        if (user != null)
        {
            DocumentReference documentReference = FirebaseFirestore.getInstance().collection("users").document(user.getUid());
            documentReference.get(Source.SERVER)
                    .addOnSuccessListener(documentSnapshot ->
                    {
                        if (documentSnapshot != null)
                        {
                            ArrayList<String> productNamesArrayList = (ArrayList) documentSnapshot.get("refunded_items");
                            if (productNamesArrayList != null && productNamesArrayList.size() > 0)
                            {
                                listener.onCompletedSuccessfully(productNamesArrayList);
                            }
                            else
                            {
                                listener.onCompletedSuccessfully(new ArrayList<>());
                            }
                        }
                        else
                        {
                            listener.onCompletedSuccessfully(new ArrayList<>());
                        }
                    })
                    .addOnFailureListener(e -> listener.onCompletedSuccessfully(new ArrayList<>()));
        }
        else if (user == null)
        {
            listener.onCompletedSuccessfully(null);
        }
    }

    /**
     * Queries every user document for a registered_device equal to this device's ANDROID_ID; one
     * or more matches means true.
     */
    public static void doesThisDeviceAlreadyUsedForTrial(Context context, OnCompleteListener<Boolean> listener)
    {
        CollectionReference usersCollRef = FirebaseFirestore.getInstance().collection("users");
        usersCollRef.whereEqualTo("registered_device", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                .get()
                .addOnSuccessListener(queryDocumentSnapshots ->
                {
                    if (queryDocumentSnapshots.getDocuments().size() > 0)
                    {
                        listener.onCompletedSuccessfully(true);
                    }
                    else
                    {
                        listener.onCompletedSuccessfully(false);
                    }

                })
                .addOnFailureListener(e -> listener.onFailed(e.getLocalizedMessage()));
    }

    /**
     * Sets current_device to deviceId, which binds the account to one device at a time.
     */
    public static void updateDeviceForUser(Context context, FirebaseUser user, OnCompleteListener<Boolean> listener, String deviceId)
    {
        DocumentReference docRef = FirebaseFirestore.getInstance().collection("users").document(user.getUid());

        // An empty device id clears the current device without any check
        if (deviceId.equals(""))
        {
            docRef.update("current_device", deviceId)
                    .addOnSuccessListener(aVoid -> listener.onCompletedSuccessfully(true))
                    .addOnFailureListener(e -> listener.onFailed(e.getLocalizedMessage()));
        }

        else
        {
            // This read uses the default source, so it may be answered from cache, unlike the
            // server-only reads elsewhere.
            docRef.get().addOnSuccessListener(documentSnapshot ->
            {
                if (documentSnapshot.getData() != null)
                {
                    // The check compares the stored value with this device's own ANDROID_ID, not
                    // with deviceId: a stored "X" on device "X" with deviceId "Y" is allowed and
                    // stores "Y".
                    String currentDevice = (String) documentSnapshot.getData().get("current_device");

                    // Allowed only when no device is set or this device is already the current one
                    if (currentDevice != null && (currentDevice.equals("") || currentDevice.equals(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))))
                    {
                        docRef.update("current_device", deviceId)
                                .addOnSuccessListener(aVoid -> listener.onCompletedSuccessfully(true))
                                .addOnFailureListener(e -> listener.onFailed(e.getLocalizedMessage()));
                    }
                    else
                    {
                        listener.onFailed(context.getResources().getString(R.string.accnt_already_logd_in_msg));
                    }
                }
            });
        }
    }

    /**
     * Finds a "gurus" document whose unique_id equals the code and reports the first match's
     * discountPerc as text.
     */
    public static void applyCouponCode(String couponCode, OnCompleteListener<String> listener, Context context)
    {
        CollectionReference collRefGurus = FirebaseFirestore.getInstance().collection("gurus");
        collRefGurus.whereEqualTo("unique_id", couponCode).get()
                .addOnCompleteListener(task ->
                {
                    if (task.isSuccessful())
                    {
                        if (task.getResult().getDocuments().size() > 0)
                        {
                            // String.valueOf turns a stored 15 into "15", a stored 15.0 into
                            // "15.0", and a missing field into "null".
                            String discountPerc = String.valueOf(task.getResult().getDocuments().get(0).get("discountPerc"));
                            listener.onCompletedSuccessfully(discountPerc);
                        }
                        else
                        {
                            listener.onFailed(context.getResources().getString(R.string.cpn_code_err_msg));
                        }
                    }
                    else
                    {
                        listener.onFailed("Error: " + task.getException().getLocalizedMessage());
                    }
                });
    }

    /**
     * Both fields change in one update call, so they are written together or not at all.
     */
    public static void updatePremiumPurchaseStatus(boolean isPremiumAccPurchased, String couponCode, FirebaseUser user, OnCompleteListener<Boolean> listener)
    {
        FirebaseFirestore.getInstance().collection("users").document(user.getUid())
                .update("consumed_unique_id", couponCode, "purchased_premium_account", isPremiumAccPurchased)
                .addOnSuccessListener(aVoid -> listener.onCompletedSuccessfully(true))
                .addOnFailureListener(e -> listener.onFailed(e.getLocalizedMessage()));
    }

    /**
     * Reads trial_start_date as a Firestore Timestamp and reports true while start plus 7 calendar
     * days is still in the future. For example, 3 days after the start it gives true and 8 days
     * after it gives false.
     */
    public static void isUserInTrialPeriod(FirebaseUser user, OnCompleteListener<Boolean> listener)
    {
        DocumentReference docRef = FirebaseFirestore.getInstance().collection("users").document(user.getUid());
        docRef.get(Source.SERVER).addOnCompleteListener(task ->
        {
            if (task.isSuccessful())
            {
                DocumentSnapshot document = task.getResult();
                if (document.exists())
                {
                    Log.d("Singtico.FS", "DocumentSnapshot data: " + document.getData());

                    Timestamp trialStartDate = (com.google.firebase.Timestamp) document.getData().get("trial_start_date");
                    Calendar calendarTrialCheck = Calendar.getInstance();
                    // getSeconds drops the nanosecond part, so the check is precise to the second.
                    calendarTrialCheck.setTime(new Date(trialStartDate.getSeconds() * 1000L));
                    calendarTrialCheck.add(Calendar.DATE, 7);

                    if (calendarTrialCheck.getTimeInMillis() > System.currentTimeMillis())
                    {
                        listener.onCompletedSuccessfully(true);
                    }
                    else
                    {
                        listener.onCompletedSuccessfully(false);
                    }
                }
                else
                {
                    listener.onFailed("No such document exists");
                }
            }
            else
            {
                listener.onFailed(task.getException().getLocalizedMessage());
            }
        });
    }

    public interface FeedbackListener
    {
        void onFeedbackSubmitted();

        void onFeedbackSubmitFailed(String errorMessage);
    }

    /**
     * Generic callback: the result on success, or a displayable message on failure.
     */
    public interface OnCompleteListener<T>
    {
        void onCompletedSuccessfully(T data);

        void onFailed(String error);
    }
}
