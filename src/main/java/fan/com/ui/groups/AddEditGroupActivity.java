/*
 * Lets the user create a group or edit an existing one by giving a name and a cropped icon image,
 * then sends both to the server as one multipart upload. onCreate reads the phone number from
 * shared preferences and the group id and mode from the launching intent; in edit mode it asks
 * ActionHandler for the group, and the reply comes back through handleResult, which fills the name
 * field and downloads the current icon. filePath holds the image to send, set either by a picked
 * crop or by the re-saved icon; validateData requires it, and MyUploader turns it into a file
 * before posting. mode picks the ADD_GROUP or EDIT_GROUP endpoint and decides whether group_id is
 * sent.
 */
package fan.com.ui.groups;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.core.Conf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;

/**
 * Implements AsyncTaskComplete so ActionHandler can hand its server replies back to handleResult.
 */
public class AddEditGroupActivity extends AppCompatActivity implements AsyncTaskComplete {

    EditText nameEditText;
    private Button showChooserBtn, saveBtn;
    private ImageView photoImageView;
    /**
     * Uri of the image to upload, shared by onActivityResult, handleResult, validateData and
     * MyUploader; it stays null until a crop succeeds or the edited group's icon has loaded.
     */
    private Uri filePath;
    Bitmap bitmap;
    private Conf conf;
    final int PICK_IMAGE_REQUEST = 234;
    private  ActionHandler actionHandler;
    /**
     * Listener for the Ok action on the result snackbar; its body is empty, so tapping Ok only
     * closes the bar.
     */
    View.OnClickListener snackaction;
    ProgressBar progressBar;
    Group group;
    private  String phone,mode;
    /**
     * Holds -1 when the intent carries no group_id extra.
     */
    private  long group_id;

    public final static String TAG="AddEditGroupActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_group);
        SharedPreferences sharedPref  =  this.getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);
        // Falls back to the literal text "null", which is then sent as the phone parameter.
        phone  =   sharedPref.getString("phone","null") ;
        group_id  =   getIntent().getLongExtra("group_id",-1) ;
        mode  =   getIntent().getStringExtra("mode") ;
        // The activity is passed twice, as the context and as the callback that receives results.
        actionHandler = new ActionHandler(this,this);
        group = new Group();
        conf = new Conf(this);
        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DO NOTHING
            }
        };
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        showChooserBtn =  findViewById(R.id.chooseBtn);
        saveBtn = findViewById(R.id.sendBtn);
        photoImageView =  findViewById(R.id.imageView);
        progressBar =  findViewById(R.id.progressBar);
        progressBar.getProgressDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.SRC_IN);
        showChooserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 showFileChooser();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save path runs only with a non-empty name and a set filePath; otherwise a
                // toast asks for all fields.
                if (validateData()) {
                    String name = nameEditText.getText().toString();
                    // Any mode other than "add" takes the edit branch, which carries the id from
                    // the intent so the server knows which group to change.
                    if (mode.equals("add")){
                        group = new Group(name);
                        MyUploader myUploader = new MyUploader(AddEditGroupActivity.this);
                        myUploader.upload(group,conf.FullyQualifiedApi("ADD_GROUP"),nameEditText,photoImageView);
                    }else {
                        group = new Group(group_id,name);
                        MyUploader myUploader = new MyUploader(AddEditGroupActivity.this);
                        myUploader.upload(group,conf.FullyQualifiedApi("EDIT_GROUP"),nameEditText,photoImageView);
                    }

                } else {
                    Toast.makeText(AddEditGroupActivity.this, "PLEASE ENTER ALL FIELDS CORRECTLY ", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The fetch is asynchronous, so the form stays empty until handleResult receives the
        // "getGroup" reply.
        if (mode.equals("edit")){
            Log.d(TAG,"Editing " + group_id);
            actionHandler.getGroup(group_id);
        }

       
    }

    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {
        switch (action){
            case "getGroup":

                if (result.get("success").getAsInt()==1){
                    JsonObject jsondata =  result.getAsJsonObject("data");
                    Log.d(TAG,"getGroup data:"+ result.toString());
                    group.setId( jsondata.get("rowid").getAsInt());
                    group.setName( jsondata.get("name").getAsString());
                    group.setIcon_url( jsondata.get("icon_url").getAsString());
                    group.setChama( jsondata.get("ischama").getAsInt()==1?true:false);

                    nameEditText.setText(group.getName());
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.photo_big)
                            .error(R.drawable.photo_big);
                   // Joins the host address, "images/groups/" and the stored icon file name, so an
                   // icon_url of "a.jpg" is requested at the host followed by images/groups/a.jpg.
                   String url =  conf.getHostAddress()+ "images/groups/"+ group.getIcon_url();

                    // Loading into a CustomTarget instead of straight into the view gives access
                    // to the Bitmap itself, so it can also be saved and uploaded.
                    Glide.with(this)
                            .asBitmap()
                            .load(url)
                            .error(R.drawable.photo_big)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    photoImageView.setImageBitmap(resource);
                                    // Because of this callback, an edit can pass validateData
                                    // without a new image being picked, as long as the download
                                    // has finished.
                                    photoImageView.buildDrawingCache();
                                    // keep the loaded icon as the image to upload
                                    filePath =  getImageUri(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });


                }
        }
    }

    private void showFileChooser() {
        // Opens the crop screen with guidelines shown; its result arrives in onActivityResult
        // under the library's CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for any other request code are ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // filePath is set before decoding, so a failed decode still leaves a usable upload
                // path and only the preview is missing.
                filePath = result.getUri();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                    photoImageView.setImageBitmap(bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error is only logged; filePath keeps whatever value it had before.
                Exception error = result.getError();
                Log.e(TAG,error.getMessage(),error);
            }
        }
    }

    /**
     * Looks up the file-system path behind a content Uri by reading the DATA column of the first
     * row. When the query returns no cursor, the Uri's own path is used. Exceptions thrown here
     * are caught by upload, which shows a toast and stops.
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
     * Writes the bitmap into the shared media store under a random UUID name with the description
     * "drawing" and returns the content Uri that the store assigns.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, UUID.randomUUID().toString()+".png", "drawing");
        // null when the media store refused the image; then an image must be picked
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Returns true only when the name is non-empty and an image Uri is present.
     */
    private boolean validateData(){
        String name =  nameEditText.getText().toString();
        if (name==null){
            return false;
        }
        if (name.isEmpty()){
            return false;
        }
        if (filePath==null){
            return false;
        }
        return true;
    }



    /**
     * Inner class, so it reads the activity's filePath, phone, mode, progressBar and snackaction
     * directly.
     */
    public class MyUploader {

        private final Context context;
        private Conf conf;

        public MyUploader(Context context){
            this.context = context;
            conf = new Conf(context);
        }

       /**
        * A null group only shows a toast. Otherwise filePath is resolved to a File, and any
        * failure there aborts before a request is built.
        */
       public void upload(Group group , String url ,View... inputViews) {

            if (group==null){
                Toast.makeText(context,"No Data To Save",Toast.LENGTH_SHORT).show();
            }else {
                File imageFile = null;

                try {
                    imageFile = new File(getRealPathFromURI(filePath));
                }
                catch (Exception e){
                    Toast.makeText(context,"Please pick an Image From Right Place, maybe Gallery or File Explorer so that we can get its path.",Toast.LENGTH_LONG).show();
                    Log.e(TAG,e.getMessage(),e);
                    return;
                }

                // Sends the file as "image" along with the phone and the group name; the edit
                // branch below adds group_id.
                ANRequest.MultiPartBuilder  mpb = AndroidNetworking.upload(url)
                        .addMultipartFile("image",imageFile)
                        .addMultipartParameter("phone", phone)
                        .addMultipartParameter("name",group.getName());
                if (mode.equals("edit")){
                    mpb.addMultipartParameter("group_id", String.valueOf(group.getId()));
                }

                // The tag groups these requests so AndroidNetworking can cancel them by tag; HIGH
                // priority puts them ahead of normal requests.
                mpb.setTag("MYSQL_UPLOAD")
                        .setPriority(Priority.HIGH)
                        .build()
                        .setUploadProgressListener(new UploadProgressListener() {
                            @Override
                            public void onProgress(long bytesUploaded, long totalBytes) {
                                // Multiplies before dividing in long arithmetic, so 512 of 2048
                                // bytes gives 51200 / 2048 = 25 instead of truncating to 0.
                                int progress = (int) ((bytesUploaded * 100) / totalBytes);
                                // The bar is touched only when the whole percentage changes;
                                // prevProgress starts at 0, so an initial report of 0 is skipped.
                                if(progress != prevProgress){
                                    progressBar.setProgress(progress);
                                    prevProgress = progress;
                                }
                            }
                            private int prevProgress;
                        })
                        .getAsString(new StringRequestListener(){
                            @Override
                            public void onResponse(String response) {
                                // The raw response text is shown without parsing in a snackbar
                                // that stays until Ok is tapped, and the activity remains open.
                                progressBar.setProgress(100);
                                Log.d(TAG,"Server Response:"+response);

                                Snackbar.make(AddEditGroupActivity.this.findViewById(android.R.id.content), response, Snackbar.LENGTH_INDEFINITE)
                                        .setAction("Ok", snackaction).setActionTextColor(Color.WHITE).show();

                            }
                            @Override
                            public void onError(ANError anError) {
                                // Failures surface only as a long toast carrying the error
                                // message; the progress bar keeps its last value.
                                Toast.makeText(context,"UNSUCCESSFUL :  ERROR IS : n"+ anError.getMessage(), Toast.LENGTH_LONG).show();;
                            }
                        });
            }


        }
    }
}
