/*
 * Collects an ID number, first and other names, a date of birth and a cropped photo, then uploads
 * them as one multipart request. The choose button opens the cropper, and onActivityResult stores
 * the cropped image's URI in filePath and previews it. The save button runs validateData, builds a
 * UserProfile from the inputs and hands it to MyUploader. MyUploader turns filePath into a file,
 * sends it with the phone read at start-up, and on success clears the ID field, the photo and
 * filePath. filePath is the state the steps share: it is set by the cropper, checked by
 * validation, read by the upload and reset after a successful save.
 */
package fan.com.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import fan.com.R;
import fan.com.core.Conf;
import fan.com.ui.util.DateHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class OldUserProfileActivity extends AppCompatActivity {
    public final static String TAG = "OldUserProfileActivity";
    /**
     * Built in onCreate from this activity and used only to form the upload URL for the
     * USER_PROFILE key.
     */
    private Conf conf;
    EditText idnoEditText, othernamesEditText, firstnameEditText;
    DatePicker dobDatePicker;
    private Button showChooserBtn, saveBtn;
    final int PICK_IMAGE_REQUEST = 234;
    /**
     * URI of the last successfully cropped image; null until a crop succeeds and again after a
     * successful upload, which makes validateData fail until a new photo is chosen.
     */
    private Uri filePath;
    private ImageView photoImageView;
    private ProgressBar uploadProgressBar;
    /**
     * Read once in onCreate; a missing preference gives the literal string "null", which is then
     * sent as the phone parameter.
     */
    private String phone;


    private void showFileChooser() {
        // Opens the image cropper with guidelines shown; the result comes back through
        // onActivityResult under CropImage's own request code, not PICK_IMAGE_REQUEST.
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are passed to super and otherwise ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // filePath is set before the bitmap is decoded, so if decoding throws IOException
                // the photo still counts as chosen even though the preview is not updated.
                filePath = result.getUri();

                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                    photoImageView.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Log.e(TAG, error.getMessage(), error);
            }

        }
    }

    /**
     * Returns the file-system path behind a URI: when the content resolver gives no cursor, the
     * URI's own path is used; otherwise the DATA column of the first row is read. Any exception
     * thrown here is caught by MyUploader.upload, which aborts with a toast.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = getContentResolver().query(contentURI, null, "", null, null);
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    /**
     * Only a non-empty ID number and a chosen photo are required; the name fields and the date are
     * not checked, so empty names are uploaded as empty strings.
     */
    private boolean validateData() {
        String s_idno = idnoEditText.getText().toString();
        String s_dobDatePicker = dobDatePicker.getYear() + "-" + dobDatePicker.getMonth() + "-" + dobDatePicker.getDayOfMonth();

        if (s_idno == null) return false;
        if (s_idno.isEmpty()) return false;

        if (filePath == null) return false;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        SharedPreferences sharedPref = this.getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);
        conf = new Conf(OldUserProfileActivity.this);
        phone = sharedPref.getString("phone", "null");

        idnoEditText = (EditText) findViewById(R.id.idnoEditText);
        othernamesEditText = (EditText) findViewById(R.id.othernamesEditText);
        firstnameEditText = (EditText) findViewById(R.id.firstnameEditText);
        dobDatePicker = (DatePicker) findViewById(R.id.dobDatePicker);

        showChooserBtn = (Button) findViewById(R.id.chooseBtn);
        saveBtn = (Button) findViewById(R.id.sendBtn);
        photoImageView = (ImageView) findViewById(R.id.imageView);
        uploadProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);

        //attaching listener
        this.showChooserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFileChooser();
            }
        });
        this.saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //upload only if all input is valid, otherwise just show error
                if (validateData()) {
                    // UserProfile carries the typed values; the three views are passed separately
                    // so that the response handler can reset them after a successful save.
                    String s_idno = idnoEditText.getText().toString();
                    String s_dobDatePicker = dobDatePicker.getYear() + "-" + dobDatePicker.getMonth() + "-" + dobDatePicker.getDayOfMonth();
                    UserProfile up = new UserProfile();
                    up.setIdno(s_idno);
                    up.setDob(DateHelper.getDateFromDatePicker(dobDatePicker));
                    up.setFirst_name(firstnameEditText.getText().toString());
                    up.setOther_names(othernamesEditText.getText().toString());
                    new MyUploader(OldUserProfileActivity.this)
                            .upload(up, idnoEditText, dobDatePicker, photoImageView);
                } else {
                    Toast.makeText(OldUserProfileActivity.this, "PLEASE ENTER ALL FIELDS CORRECTLY ", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Inner, non-static class: it reads the activity's filePath, conf, phone and uploadProgressBar
     * directly, so it is only usable while tied to a live OldUserProfileActivity. context is used
     * only for toasts.
     */
    public class MyUploader {
        private final Context context;

        public MyUploader(Context context) {
            this.context = context;
        }


        /**
         * Returns at once with a toast for a null profile, or when the photo path cannot be
         * resolved. Otherwise it shows the progress bar and sends the request asynchronously,
         * hiding the bar again in both onResponse and onError.
         */
        public void upload(UserProfile profile, final View... inputViews) {
            if (profile == null) {
                Toast.makeText(context, "No Data To Save", Toast.LENGTH_SHORT).show();
                return;
            }

            File imageFile;
            try {
                imageFile = new File(getRealPathFromURI(filePath));
            } catch (Exception e) {
                Toast.makeText(context, "Please pick an Image From Right Place, maybe Gallery or File Explorer so that we can get its path.", Toast.LENGTH_LONG).show();
                Log.e(TAG, e.getMessage(), e);
                return;
            }
            uploadProgressBar.setVisibility(View.VISIBLE);
            // Formats the birth date as year-month-day with zero padding, e.g. a Date for 5 March
            // 1990 becomes "1990-03-05", using the device's default time zone.
            SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd");
            String dob = sm.format(profile.getDob());
            // Sends one multipart request: the photo under "image" plus the phone, idno, dob,
            // first_name and other_names text parts. The tag groups the request so that
            // AndroidNetworking can cancel it by tag.
            AndroidNetworking.upload(conf.FullyQualifiedApi("USER_PROFILE"))
                    .addMultipartFile("image", imageFile)
                    .addMultipartParameter("phone", phone)
                    .addMultipartParameter("idno", profile.getIdno())
                    .addMultipartParameter("dob", dob)
                    .addMultipartParameter("first_name", profile.getFirst_name())
                    .addMultipartParameter("other_names", profile.getOther_names())
                    .setTag("MYSQL_UPLOAD")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            //the server answers with e.g. {success:1,msg:'...'};
                            // success:1 means the update went through
                            if (response != null) {
                                try {
                                    Log.d(TAG, response.toString(2));
                                    // "msg" is read before "success", so a reply without "msg"
                                    // throws even when it reports success, and ends in the
                                    // "JSONException" toast.
                                    String responseStringMsg = response.get("msg").toString();
                                    int responseCode = response.getInt("success");
                                    // Any success value other than 1 is reported as a failure,
                                    // with the server's msg appended to the toast.
                                    if (responseCode == 1) {
                                        EditText idnoEditText = (EditText) inputViews[0];
                                        DatePicker dobDatePicker = (DatePicker) inputViews[1];
                                        ImageView photoImageView = (ImageView) inputViews[2];
                                        // On success only the ID field and photo are reset; names
                                        // and date stay as entered, and a new photo must be picked.
                                        idnoEditText.setText("");
                                        photoImageView.setImageResource(R.drawable.avatar_placeholder);
                                        filePath = null;
                                        Toast.makeText(MyUploader.this.context, "UPDATE SUCCESSFUL. ", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(MyUploader.this.context, "UPDATE WASN'T SUCCESSFUL. " + responseStringMsg, Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(MyUploader.this.context, "JSONException " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(MyUploader.this.context, "NULL RESPONSE. ", Toast.LENGTH_LONG).show();
                            }
                            // Runs after every onResponse branch, including the caught-exception
                            // path, so the progress bar never stays visible after a reply.
                            uploadProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(ANError error) {
                            //The means there was an error in sending parameters to server
                            //not an error from server. Check server for details
                            error.printStackTrace();
                            //if the progress bar is still visible, hide it.
                            uploadProgressBar.setVisibility(View.GONE);
                            Toast.makeText(MyUploader.this.context, "UNSUCCESSFUL :  ERROR IS : n" + error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });

        }

    }

}
