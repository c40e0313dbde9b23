package co.lannenex.map_screen;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.map_screen.dtos.MapsDto;
import co.lannenex.services.Constants;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Location and details screen. Opened with a MapsDto extra under "maps_object_key".
 */
public class MapActivity extends BaseActivity {

    private MapContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The phone row's button calls only once CALL_PHONE is granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0);
        // MapView looks up its views in its constructor, so the content view comes first.
        setContentView(R.layout.map_activity);
        MapContract.View view = new MapView(this);
        MapsDto mapsDto = getIntent().getParcelableExtra(Constants.MAPS_OBJECT_KEY);
        presenter = new MapPresenter(this, getEventBus(), view, mapsDto);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
