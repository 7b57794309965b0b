/*
 * Lists the user's progress photos in a two-column grid and uploads a new one picked with the
 * system content chooser. getPhotos refills photoList, which the inner adapter reads directly by
 * position. Tapping Add starts the chooser under REQ_PICK_PHOTO. onActivityResult hands the chosen
 * Uri to addPhoto, which reads the whole file into memory and posts it as a multipart "image"
 * part. A successful upload sets RES_PHOTO as the result and reloads the list. Both server calls
 * log the user out on 401 and pass other failed responses to showError.
 */
package com.quarirex.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarirex.android.models.RegResp;
import com.quarirex.android.models.fitnessJourney.JourneyProgressPhoto;
import com.quarirex.android.models.fitnessJourney.ProgressPhotoResp;
import com.quarirex.android.retrofit_utils.RetrofitUtils;
import com.quarirex.android.retrofit_utils.restUtils.RestCallInterface;
import com.quarirex.android.util.GlideUtils;
import com.quarirex.android.util.Utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fitness journey's progress photos: the list (tap one to open it in ActivityProgressPhotoDtls)
 * and adding a photo from the gallery. Answers ActivityFitnessJourney with RES_PHOTO (100) once a
 * photo was added, so that it reloads the journey.
 */
public class ActivityProgressPhotos extends BaseActivity implements View.OnClickListener {

    /**
     * The request code matched in onActivityResult; results for any other code are ignored.
     */
    private static final int REQ_PICK_PHOTO = 11;
    /**
     * Set after a successful upload. Later failures do not reset it, so it still holds when the
     * user leaves after an upload.
     */
    private static final int RES_PHOTO = 100;

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private Toolbar toolbar;
    private ImageView imgBack;
    private TextView tvTitle, tvNoContent, tvAddPhoto;
    private RecyclerView rvPhotos;
    /**
     * Shared with the adapter. It is cleared and refilled on each successful load but never
     * replaced, so the adapter's view of it stays current.
     */
    private final ArrayList<JourneyProgressPhoto> photoList = new ArrayList<>();
    private AdapterProgressPhotos adapterPhotos;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_photos);
        mContext = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvNoContent = findViewById(R.id.tvNoContent);
        tvAddPhoto = findViewById(R.id.tvAddPhoto);
        rvPhotos = findViewById(R.id.rvPhotos);
        tvTitle.setText(R.string.progress_photos);

        rvPhotos.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapterPhotos = new AdapterProgressPhotos();
        rvPhotos.setAdapter(adapterPhotos);

        imgBack.setOnClickListener(this);
        tvAddPhoto.setOnClickListener(this);

        // When offline at start, nothing is requested and showEmpty is not called, so the views
        // keep their layout visibility.
        if (isOnline(mContext)) {
            getPhotos();
        } else {
            Utils.showNoInternetMsg(mContext);
        }
    }

    private void getPhotos() {
        showProgress(mContext);
        RetrofitUtils.getRetrofit(mContext).create(RestCallInterface.class)
                .getProgresPhotos()
                .enqueue(new Callback<ProgressPhotoResp>() {
                    @Override
                    public void onResponse(Call<ProgressPhotoResp> call, Response<ProgressPhotoResp> r) {
                        hideProgress();
                        // A successful response replaces the list even when the status is false or
                        // the photos are null, and that shows the empty text.
                        if (r.isSuccessful() && r.body() != null) {
                            photoList.clear();
                            if (Boolean.TRUE.equals(r.body().getStatus()) && r.body().getJourneyProgressPhotos() != null) {
                                photoList.addAll(r.body().getJourneyProgressPhotos());
                            }
                            adapterPhotos.notifyDataSetChanged();
                            showEmpty(photoList.isEmpty());
                        } else if (r.code() == 401) {
                            logoutUser();
                        } else {
                            showEmpty(photoList.isEmpty());
                            showError(r);
                        }
                    }

                    @Override
                    public void onFailure(Call<ProgressPhotoResp> call, Throwable e) {
                        hideProgress();
                        showEmpty(photoList.isEmpty());
                        Toast.makeText(mContext, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void addPhoto(Uri uri) {
        byte[] bytes;
        // The whole file is read before anything is sent. A null stream or a read error shows a
        // toast and returns before the progress is shown.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IllegalStateException("Cannot read " + uri);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // For a non-empty buffer, read returns at least one byte or -1 at the end, so the loop
            // stops only at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            bytes = out.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            Toast.makeText(mContext, "Could not read the photo", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), bytes);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image",
                "IMG_" + System.currentTimeMillis() + ".jpg", requestFile);

        showProgress(mContext);
        RetrofitUtils.getRetrofit(mContext).create(RestCallInterface.class)
                .addProgressPhoto(body)
                .enqueue(new Callback<RegResp>() {
                    @Override
                    public void onResponse(Call<RegResp> call, Response<RegResp> r) {
                        hideProgress();
                        if (r.isSuccessful() && r.body() != null) {
                            // The server's message is shown whatever the status. Only status true
                            // sets the result and reloads the list.
                            Toast.makeText(mContext, "" + r.body().getMessage(), Toast.LENGTH_SHORT).show();
                            if (Boolean.TRUE.equals(r.body().getStatus())) {
                                setResult(RES_PHOTO);
                                getPhotos();
                            }
                        } else if (r.code() == 401) {
                            logoutUser();
                        } else {
                            showError(r);
                        }
                    }

                    @Override
                    public void onFailure(Call<RegResp> call, Throwable e) {
                        hideProgress();
                        Toast.makeText(mContext, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showError(Response<?> r) {
        // For codes below 500, the message field of the JSON error body is toasted. An error body
        // that is missing, not JSON or has no message is only logged.
        if (r.code() >= 500) {
            return; // server errors are not shown
        }
        try {
            JSONObject jObjError = new JSONObject(r.errorBody().string());
            Toast.makeText(mContext, jObjError.getString("message"), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
    }

    private void showEmpty(boolean empty) {
        // Exactly one of the empty text and the grid is visible at a time.
        tvNoContent.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvPhotos.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a null Intent or one without a Uri is ignored. When offline, the
        // picked photo is dropped after the no-internet message.
        if (requestCode == REQ_PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            if (isOnline(mContext)) {
                addPhoto(data.getData());
            } else {
                Utils.showNoInternetMsg(mContext);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.tvAddPhoto:
                // CATEGORY_OPENABLE asks for content that openInputStream can read, which addPhoto
                // relies on.
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                pick.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(pick, getString(R.string.add_progress_photo)), REQ_PICK_PHOTO);
                break;
        }
    }

    /**
     * An inner class, so it reads the activity's photoList and mContext directly. Its item count
     * is the list size at the moment of each call.
     */
    class AdapterProgressPhotos extends RecyclerView.Adapter<AdapterProgressPhotos.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linLayPhoto;
            ImageView imgPhoto;
            TextView tvDate;

            MyViewHolder(View view) {
                super(view);
                linLayPhoto = view.findViewById(R.id.linLayPhoto);
                imgPhoto = view.findViewById(R.id.imgPhoto);
                tvDate = view.findViewById(R.id.tvDate);
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_progress_photo, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            final JourneyProgressPhoto photo = photoList.get(position);
            holder.tvDate.setText(photo.getCreatedAt() == null ? "" : photo.getCreatedAt());
            // The grid prefers image and falls back to image_full. When neither is set, no load is
            // started.
            String thumb = photo.getImage() != null && !photo.getImage().isEmpty() ? photo.getImage() : photo.getImage_full();
            if (thumb != null && !thumb.isEmpty()) {
                new GlideUtils().loadGlideImage(mContext, holder.imgPhoto, thumb);
            }
            holder.linLayPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap prefers image_full and falls back to image. A photo with neither
                    // address does nothing when tapped.
                    String url = photo.getImage_full() != null && !photo.getImage_full().isEmpty() ? photo.getImage_full() : photo.getImage();
                    if (url == null || url.isEmpty()) {
                        return;
                    }
                    Intent intent = new Intent(mContext, ActivityProgressPhotoDtls.class);
                    intent.putExtra("imgURI", url);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return photoList.size();
        }
    }
}
