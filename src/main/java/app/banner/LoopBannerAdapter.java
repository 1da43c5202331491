/*
 * Binds advertisement banners for a looping pager. With more than two banners it claims
 * Integer.MAX_VALUE items so the list can be scrolled practically without end, and each position
 * is reduced with a modulo to a banner index. With one or two banners it shows them as they are,
 * in a layout chosen per count through the view type. Tapping a banner's card reports the click to
 * the analytics helper and routes its uri through SchemeRouter.
 */
package app.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.AdvertisementModel;
import com.torleren.masterbase.remote.util.HonorHAUtil;

import app.helpers.ImageLoader;
import app.helpers.SchemeRouter;

import java.util.List;

public class LoopBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored by reference and read on every call; it must not be null, since getItemCount calls
     * size() on it.
     */
    public List<AdvertisementModel> banners;
    public Context context;

    public LoopBannerAdapter(Context context, List<AdvertisementModel> advertList) {
        this.banners = advertList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        Log.i("TAG", "getItemCount: 1::" + banners.size());
        // Only lists longer than two loop; one or two banners report their true count.
        return banners.size() > 2 ? Integer.MAX_VALUE : banners.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the list size, not the position, so every item shares one
        // layout: 2 and 1 pick the two-banner and single-banner layouts, and anything else picks
        // the looping one.
        if (banners.size() == 2) {
            return 2;
        } else if (banners.size() == 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LoopBannerViewHolder bannerHolder = (LoopBannerViewHolder) holder;
        // Folds the large adapter position onto a real banner; for example, with 4 banners
        // position 9 binds index 1.
        final int bannerPosition = position % banners.size();
        final AdvertisementModel bannerPicItem = banners.get(bannerPosition);
        String url = bannerPicItem.getAdvertUrl();

        ImageView ivBanner = bannerHolder.bannerImage;
        Context context = ivBanner.getContext();
        ivBanner.setContentDescription(
                context.getString(R.string.banner_page, bannerPosition + 1, banners.size()));
        ivBanner.setFocusable(false);
        ivBanner.setClickable(false);

        ImageLoader.loadUrlImageWithDefault(url, R.drawable.ic_banner_placeholder, ivBanner);

        // The listener is set on the card rather than the image, and it uses the image view's
        // context, not the field.
        bannerHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String uri = bannerPicItem.getUri();
                HonorHAUtil.sendBannerClick(context, bannerPicItem.getId());
                if (TextUtils.isEmpty(uri)) {
                    LogUtil.i("TAG", "turning failed because the uri is empty.");
                    return;
                }
                SchemeRouter.handleScheme(context, uri);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_two, parent, false);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_in_one, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.looper_banner, parent, false);
        }

        return new LoopBannerViewHolder(view);
    }

    public class LoopBannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView bannerImage;
        public CardView cardView;

        public LoopBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(R.id.iv_image_banner_item);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
        }
    }
}
