/*
 * Shows a looping set of local drawable images identified by resource ids rather than URLs. With
 * more than one image the adapter reports twice the image count. Each position is folded back onto
 * an image with a modulo by realCount, which setImages stores separately from the list size. The
 * requested image size depends on whether the device is in large-screen mode.
 */
package app.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.redteamobile.roaming.R;

import app.helpers.ImageLoader;
import app.helpers.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Integer> imageIds = new ArrayList<>();
    /**
     * Divisor for the position modulo; it must be positive before any item is bound, because a
     * modulo by zero throws ArithmeticException.
     */
    public int realCount = 0;

    public int getImageCount() {
        return imageIds == null ? 0 : imageIds.size();
    }

    /**
     * With 3 images and realCount 3, the six positions 0..5 map to 0, 1, 2, 0, 1, 2.
     */
    public int toRealPosition(int position) {
        return position % realCount;
    }

    public void setImages(List<Integer> images, int realCount) {
        imageIds = images == null ? new ArrayList<>() : images;
        this.realCount = realCount;
    }

    @Override
    public int getItemCount() {
        // Doubling gives one extra pass over the images; a single image is shown once.
        return getImageCount() > 1 ? getImageCount() + getImageCount() : getImageCount();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int realPosition = toRealPosition(position);
        final GuideViewHolder bannerHolder = (GuideViewHolder) holder;
        ImageView ivBanner = bannerHolder.bannerImage;
        Context context = ivBanner.getContext();
        ivBanner.setContentDescription(context.getString(R.string.banner_page, realPosition + 1, imageIds.size()));
        ivBanner.setFocusable(false);
        ivBanner.setClickable(false);
        // Large-screen mode passes 312 dp instead of 172 dp as the first size, while the second
        // stays 360 dp; both are converted to pixels for the loader.
        if (UiUtil.isLargeScreenMode(context)) {
            ImageLoader.loadResourceImageSized(imageIds.get(realPosition),
                    UiUtil.dpToPx(context, 312.0F), UiUtil.dpToPx(context, 360.0F), ivBanner);
        } else {
            ImageLoader.loadResourceImageSized(imageIds.get(realPosition),
                    UiUtil.dpToPx(context, 172.0F), UiUtil.dpToPx(context, 360.0F), ivBanner);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_user_guide_banner, parent, false);
        return new GuideViewHolder(view);
    }

    public class GuideViewHolder extends RecyclerView.ViewHolder {
        public ImageView bannerImage;
        public CardView cardView;

        public GuideViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(R.id.iv_image_banner_item);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
        }
    }
}
