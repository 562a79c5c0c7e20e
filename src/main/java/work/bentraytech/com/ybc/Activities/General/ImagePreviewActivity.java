/*
 * Shows one image in a PhotoView, loading it with Glide from the URL passed in the "photo_url"
 * intent extra. onCreate reads the extra, starts the load and sets up the toolbar. Touches that
 * reach the activity go to a ScaleGestureDetector whose listener scales the view itself within
 * fixed bounds. The toolbar's up arrow closes the screen.
 */
package work.bentraytech.com.ybc.Activities.General;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;

import work.bentraytech.com.ybc.R;

public class ImagePreviewActivity extends AppCompatActivity {


    private Toolbar toolbar;
    private PhotoView imageView;

    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Accumulated scale shared with ScaleListener; 1 means unscaled and every pinch multiplies it.
     */
    private float mScaleFactor = 1.f;

    /**
     * Keeps its empty default when the intent carries no "photo_url" extra.
     */
    private String photo_url="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        imageView = (PhotoView) findViewById(R.id.imageView);


        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());

        getIntentData();
        // Must run after getIntentData so that photo_url already holds the extra's value.
        loadImageView();

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



    }

    private void getIntentData() {

        if(getIntent().hasExtra("photo_url"))
        {
            photo_url=getIntent().getStringExtra("photo_url");
        }

    }


    private void loadImageView() {
        // Both listener callbacks return false, so Glide goes on with its own handling: it puts
        // the loaded drawable into imageView on success and applies its default error behaviour on
        // failure.
        Glide.with(this).load(photo_url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                return false;
            }
        })
                .into(imageView);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Let the ScaleGestureDetector inspect all events.
        mScaleGestureDetector.onTouchEvent(ev);
        // Every touch that reaches the activity is reported as handled, whether or not it formed a
        // scale gesture.
        return true;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The detector reports the ratio to the previous step, so successive steps compound:
            // 1.0 × 1.2 gives 1.2, then × 1.5 gives 1.8.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.


            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

            // The clamped factor scales the whole view equally on both axes, so the aspect ratio
            // is kept; for example, 12 is cut to 10 and 0.05 is raised to 0.1.
            imageView.setScaleX(mScaleFactor);
            imageView.setScaleY(mScaleFactor);

            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity
        }

        // The superclass still gets the item after finish() has been called.
        return super.onOptionsItemSelected(item);
    }

}
