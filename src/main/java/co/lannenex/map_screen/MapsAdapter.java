/*
 * Displays a place's map, phone, opening-hours and custom-info entries as rows, each with an icon,
 * a title and a detail area that expands. onCreateViewHolder inflates a row and sends taps to the
 * listener given to setOnItemClickListener, passing the row's adapter position. onBindViewHolder
 * picks the icon and the detail views from the item's MapItem kind, and shows or hides the detail
 * area from the item's isDetailVisible flag. The adapter never changes that flag itself, so a row
 * opens or closes only when the caller flips it and has the row rebound.
 */
package co.lannenex.map_screen;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.article_screen.adapter.ArticleOpenHoursAdapter;
import co.lannenex.article_screen.dtos.LocationDto;
import co.lannenex.map_screen.dtos.ItemMapDto;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.utils.UiPopupHelper;

import java.util.List;

public class MapsAdapter extends RecyclerView.Adapter<MapsAdapter.RecyclerHolder> {
    /**
     * Rows to display, in order; a null list makes getItemCount report zero rows.
     */
    private List<ItemMapDto> itemMaps;
    private BaseActivity activity;
    private OnItemClickListener onItemClickListener;
    /**
     * Set only by the three-argument constructor; goToTheMaps reads its coordinates when a MAPS
     * row's button is pressed.
     */
    private LocationDto locationDto;

    /**
     * Receives the adapter position of a tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public MapsAdapter(List<ItemMapDto> mapsDto, LocationDto location, BaseActivity activity) {
        this.activity = activity;
        locationDto = location;
        itemMaps = mapsDto;
    }

    public MapsAdapter(List<ItemMapDto> mapsDto, BaseActivity activity) {
        itemMaps = mapsDto;
        this.activity = activity;
    }

    /**
     * Caches the view lookups from maps_item_row once per holder, so binding a recycled row does
     * not search the layout again.
     */
    static class RecyclerHolder extends RecyclerView.ViewHolder {

        ImageView leftIcon;
        TextView title;
        ImageView openIc;
        FrameLayout openLayout;
        RecyclerView hoursRecycler;
        TextView mapsCallTv,custmTv;
        View topRl;

        public RecyclerHolder(View itemView) {
            super(itemView);
            leftIcon = (ImageView) itemView.findViewById(R.id.map_icon);
            openIc = (ImageView) itemView.findViewById(R.id.open_ic);
            title = (TextView) itemView.findViewById(R.id.title_tv);
            mapsCallTv = (TextView) itemView.findViewById(R.id.maps_call_tv);
            custmTv = (TextView) itemView.findViewById(R.id.custom_text);
            openLayout = (FrameLayout) itemView.findViewById(R.id.openedLayout);
            hoursRecycler = (RecyclerView) itemView.findViewById(R.id.open_hours_rv);
            topRl = itemView.findViewById(R.id.top_rl);
        }
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.maps_item_row, parent, false);

        final RecyclerHolder holder = new RecyclerHolder(view);
        // The listener is attached once per holder, so it reads the position at tap time;
        // NO_POSITION means the row is being removed or the data changed before layout ran, and
        // such taps are dropped.
        view.setOnClickListener(v -> {
            final int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        final ItemMapDto item = itemMaps.get(position);
        // First switch sets only the icon; the second sets up the detail views for the same kind.
        switch (item.getMapItem()) {
            case MAPS:
                holder.leftIcon.setImageResource(R.drawable.map_icon_default);
                break;
            case PHONE:
                holder.leftIcon.setImageResource(R.drawable.contact_gray);
                break;
            case OPENING_HOURS:
                holder.leftIcon.setImageResource(R.drawable.clock);
                break;
            case CUSTOM:
                holder.leftIcon.setImageResource(R.drawable.map_info);
                break;
        }
        // Expansion state comes from the item rather than the holder, so a recycled holder shows
        // the state of the row it is now bound to.
        openDetails(item.isDetailVisible(), holder);
        holder.title.setText(item.getTitle());
        // Each case sets the visibility of every detail view it uses, because a recycled holder
        // may still show views from a row of another kind.
        switch (item.getMapItem()) {
            case MAPS:
                holder.hoursRecycler.setVisibility(View.GONE);
                holder.mapsCallTv.setVisibility(View.VISIBLE);
                holder.custmTv.setVisibility(View.GONE);
                holder.mapsCallTv.setText(activity.getString(R.string.open_google_maps));
                holder.mapsCallTv.setBackgroundColor(ContextCompat.getColor(activity, R.color.black));
                // Listeners are set on every bind, so a recycled button acts for its current row's
                // kind.
                holder.mapsCallTv.setOnClickListener(v -> goToTheMaps());
                break;
            case PHONE:
                holder.hoursRecycler.setVisibility(View.GONE);
                holder.mapsCallTv.setVisibility(View.VISIBLE);
                holder.custmTv.setVisibility(View.GONE);
                holder.mapsCallTv.setText(activity.getString(R.string.call));
                holder.mapsCallTv.setBackgroundColor(ContextCompat.getColor(activity, R.color.black));
                // The item's content is the phone number for PHONE rows.
                holder.mapsCallTv.setOnClickListener(v -> call(item.getContent()));
                break;
            case OPENING_HOURS:
                holder.mapsCallTv.setVisibility(View.GONE);
                holder.custmTv.setVisibility(View.VISIBLE);
                holder.custmTv.setText(item.getContent());
                holder.hoursRecycler.setVisibility(View.VISIBLE);
                // A new inner adapter and layout manager are created each time an hours row is
                // bound, filled from that item's opening-hours list.
                ArticleOpenHoursAdapter mAdapter = new ArticleOpenHoursAdapter(item.getOpenHoursDtos(), true);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                holder.hoursRecycler.setLayoutManager(mLayoutManager);
                holder.hoursRecycler.setAdapter(mAdapter);
                break;
            case CUSTOM:
                holder.hoursRecycler.setVisibility(View.GONE);
                holder.mapsCallTv.setVisibility(View.GONE);
                holder.custmTv.setVisibility(View.VISIBLE);
               holder.custmTv.setText(item.getContent());
                break;
        }
    }

    /**
     * Builds a tel: URI, e.g. "tel:123456", and starts ACTION_CALL, which dials without a
     * confirmation screen and needs CALL_PHONE; without that permission it shows a toast at the
     * bottom of the screen and does not ask for the permission.
     */
    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (ActivityCompat.checkSelfPermission(TrendyListApp.getInstance().getContext(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            UiPopupHelper.showCustomToast(activity, activity.getString(R.string.block_calls), Gravity.BOTTOM);
        } else {
            activity.startActivity(intent);
        }
    }


    /**
     * Example: latitude 60.17 and longitude 24.94 give "geo:60.17,24.94?q=60.17%2C24.94&z=16";
     * Uri.encode turns the comma in the query into %2C, the query repeats the coordinates, and z
     * sets the map zoom level.
     */
    private void goToTheMaps() {
        double latitude = locationDto.getLatitude();
        double longitude = locationDto.getLongitude();
        String uriBegin = "geo:" + latitude + "," + longitude;
        String query = latitude + "," + longitude;
        String encodedQuery = Uri.encode(query);
        String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }


    /**
     * Expanding makes the layout visible, then fades alpha to 1 over 400 ms after a 100 ms delay
     * and shows the up arrow. Collapsing hides the layout at once and fades alpha to 0, which
     * leaves it transparent so the next expansion fades in from nothing. Animations run only when
     * an activity is set.
     */
    private void openDetails(boolean isItemVissible, RecyclerHolder holder) {
        if (isItemVissible) {
            holder.openLayout.setVisibility(View.VISIBLE);
            if (activity != null) {
                holder.openLayout.animate().alpha(1.0f).setStartDelay(100).setDuration(400).start();
                holder.openIc.setImageResource(R.drawable.open_up);
            }
        } else {
            holder.openLayout.setVisibility(View.GONE);
            holder.openIc.setImageResource(R.drawable.open_down);
            if (activity != null) {
                holder.openLayout.animate().alpha(0.0f).setStartDelay(10).setDuration(200).start();
            }
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return itemMaps == null ? 0 : itemMaps.size();
    }
}
