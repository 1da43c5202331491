/*
 * Feeds a paging RecyclerView with advertisement banners that wrap around. When there are two or
 * more banners, a copy of the last banner is placed before the first and a copy of the first after
 * the last, so adapter positions are shifted by one and translated back through toBannerPosition
 * before binding. Each bound item loads its image at a fixed pixel size. On tap, it reports the
 * click to the analytics helper and routes the banner's uri through SchemeRouter.
 */
package app.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.AdvertisementModel;
import com.torleren.masterbase.remote.util.HonorHAUtil;

import app.helpers.ImageLoader;
import app.helpers.SchemeRouter;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setBanners replaces a null argument with an empty list, and getBannerCount still treats null
     * as zero.
     */
    public List<AdvertisementModel> BANNERS = new ArrayList<>();
    /**
     * Read from dimension resources in pixels and passed as the target size to the image loader on
     * every bind.
     */
    public int bannerWidth;
    public int bannerHeight;

    /**
     * The two wrap-around copies added to the item count; applied only when there is more than one
     * banner.
     */
    public int extraCount = 2;

    public BannerAdapter(Context context) {
        this.bannerWidth = context.getResources().getDimensionPixelOffset(R.dimen.banner_width);
        this.bannerHeight = context.getResources().getDimensionPixelOffset(R.dimen.banner_height);
    }

    public int getBannerCount() {
        return BANNERS == null ? 0 : BANNERS.size();
    }

    /**
     * Maps an adapter position to an index in BANNERS: 0 is the copy of the last banner, count + 1
     * is the copy of the first, and everything between is shifted down by one. With 3 banners the
     * five positions 0..4 give 2, 0, 1, 2, 0; with a single banner the only position, 0, maps to 0
     * as well.
     */
    public int toBannerPosition(int realPosition) {
        if (realPosition == 0) {
            return getBannerCount() - 1;
        } else if (realPosition == getBannerCount() + 1) {
            return 0;
        } else {
            return realPosition - 1;
        }
    }

    public void setBanners(List<AdvertisementModel> images) {
        BANNERS = images == null ? new ArrayList<>() : images;
    }

    @Override
    public int getItemCount() {
        // A single banner gets no copies, so it cannot be swiped in a loop; zero banners give an
        // empty list.
        return getBannerCount() > 1 ? getBannerCount() + extraCount : getBannerCount();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int bannerPosition = toBannerPosition(position);
        final BannerViewHolder bannerHolder = (BannerViewHolder) holder;
        final AdvertisementModel bannerPicItem = BANNERS.get(bannerPosition);
        String url = bannerPicItem.getAdvertUrl();

        ImageView ivBanner = bannerHolder.bannerImage;
        Context context = ivBanner.getContext();
        // Accessibility text uses the real 1-based index, so both copies read the same as the
        // banner they duplicate.
        ivBanner.setContentDescription(context.getString(R.string.banner_page, bannerPosition + 1, BANNERS.size()));
        ivBanner.setFocusable(false);
        ivBanner.setClickable(false);
        ImageLoader.loadUrlImageWithPlaceholder(url, R.drawable.ic_banner_placeholder, bannerWidth, bannerHeight, ivBanner);

        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String uri = bannerPicItem.getUri();
                // The click is reported before the uri is checked, so taps on banners without a
                // target are still sent.
                HonorHAUtil.sendBannerClick(context, bannerPicItem.getId());
                if (TextUtils.isEmpty(uri)) {
                    LogUtil.i("AutoBannerAdapter", "turning failed because the uri is empty.");
                    return;
                }
                SchemeRouter.handleScheme(context, uri);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_banner, parent, false);
        return new BannerViewHolder(view);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView bannerImage;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(R.id.iv_image_banner_item);
        }
    }
}
