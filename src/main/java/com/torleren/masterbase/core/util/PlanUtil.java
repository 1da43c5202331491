/*
 * Static helpers for plans. They price a plan, group plan lists by type, classify plans by single
 * fields, convert between MB and bytes, and join or split package names with a semicolon.
 * calculatePrice combines isPromo, needChooseDays and getBulkDiscountPrice, so a change to any of
 * those three alters the prices it writes. findPlansByType and findPlansByTypes both delegate to
 * the private siftingPlansByTypes. updatePilotProfile reads Configurations.directedPilot, asks
 * WhiteList for the matching app list, and writes it with a plan type, quota and weight into the
 * given profile.
 */
package com.torleren.masterbase.core.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.core.Configurations;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.DirectedAppModel;
import com.torleren.masterbase.remote.model.DiscountModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.enums.PlanStatus;
import com.torleren.virtual.fendevex.client.profile.ProfileInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class PlanUtil {
    private final static String LOG_TAG = "PlanUtil";
    /**
     * Both joinPackageName overloads and splitPackageName share this separator, so a joined string
     * splits back into the same names as long as no name contains a semicolon.
     */
    private final static String PACKAGE_NAME_JOIN_KEY = ";";

    private PlanUtil() {
    }

    /**
     * 计算价格 <br/>
     * 按照顺序返回实际价格{@code prices[0]}，原价{@code prices[1]}，批量优惠{@code prices[2]}<br/>
     * 没有批量优惠则{@code prices[2]==0} <br/>
     * 返回是否是促销 {@code true} 是促销
     */
    public static boolean calculatePrice(@NonNull PlanModel planModel, int requestDays, @NonNull int[] prices) {
        // On a wrong-length array or a null plan nothing is written and false comes back, which
        // looks the same as a non-promo plan, so callers should pass a fresh three-element array.
        if (prices.length != 3 || planModel == null) return false;
        boolean promo = isPromo(planModel);
        // Only per-day plans multiply by requestDays; fixed plans ignore it and never get a bulk
        // discount or a write to prices[2].
        if (needChooseDays(planModel)) {
            if (promo) {
                prices[0] = planModel.getPromoPrice() * requestDays;
                prices[1] = planModel.getPrice() * requestDays;
            } else {
                prices[0] = planModel.getPrice() * requestDays;
                // A zero original price tells the caller there is no struck-through price to show.
                prices[1] = 0;
            }
            // prices[2] is written only when a discount applies, so it reads 0 only if the caller
            // zeroed it. Example: price 10, 30 days, no promo gives 300; a 50 discount tier sets
            // prices[2]=50 and prices[0]=250.
            int bulkDiscountPrice = getBulkDiscountPrice(planModel, requestDays);
            if (bulkDiscountPrice > 0) {
                prices[2] = bulkDiscountPrice;
                prices[0] = prices[0] - bulkDiscountPrice;
            }
        } else if (promo) {
            prices[0] = planModel.getPromoPrice();
            prices[1] = planModel.getPrice();
        } else {
            prices[0] = planModel.getPrice();
            prices[1] = 0;
        }
        return promo;
    }

    /**
     * 将<code>MB</code>转换为<code>Byte</code>
     *
     * @return byte
     */
    public static long convertMb2Byte(long mb) {
        // The 1024L operand makes the whole product long, so large mb values do not overflow int;
        // 5 gives 5,242,880.
        return 1024L * 1024 * mb;
    }

    /**
     * 将<code>Byte</code>转换为<code>MB</code>
     *
     * @return mb
     */
    public static float convertByte2Mb(long bytes) {
        // Float division keeps fractions, e.g. 1,572,864 bytes gives 1.5.
        return bytes / 1024f / 1024;
    }

    /**
     * 按照一组PlanModel查找所需type的planModel集合
     */
    @Nullable
    public static List<PlanModel> findPlansByType(@NonNull List<PlanModel> planModelList, @NonNull Integer type) {
        // The single type is wrapped in a list to reuse the grouping. null comes back only when
        // planModelList is empty; otherwise the seeded entry for type is returned, possibly an
        // empty list.
        List<Integer> types = new ArrayList<>();
        types.add(type);
        LinkedHashMap<Integer, List<PlanModel>> map = siftingPlansByTypes(planModelList, types);
        if (map == null || map.isEmpty()) return null;
        return map.get(type);
    }

    /**
     * 按照一组PlanModel查找所需type的planModel集合
     */
    public static LinkedHashMap<Integer, List<PlanModel>> findPlansByTypes(
            @NonNull List<PlanModel> planModelList, @NonNull List<Integer> types) {
        // Keys follow the order of types and every requested type is present, mapped to an empty
        // list when nothing matched; an empty plan list gives an empty map.
        return siftingPlansByTypes(planModelList, types);
    }

    /**
     * 获取可使用的套餐
     */
    @Deprecated
    public static List<PlanModel> getActivePlans(@NonNull List<PlanModel> planModelList) {
        List<PlanModel> result = new ArrayList<>();
        if (planModelList.isEmpty()) {
            return result;
        }

        for (PlanModel planItem : planModelList) {
            // Calling equals on the enum's status means a plan whose status is null simply does
            // not match.
            if (planItem != null && PlanStatus.ACTIVE.getStatus().equals(planItem.getStatus())) {
                result.add(planItem);
            }
        }
        return result;
    }

    /**
     * 获取适用的批量折扣减免金额
     *
     * @param purchaseDays 购买的天数
     * @return 应该折扣掉的价格
     */
    public static int getBulkDiscountPrice(@NonNull PlanModel planModel, int purchaseDays) {
        if (planModel == null) return 0;
        List<DiscountModel> discountList = planModel.getBulkDiscount();
        if (discountList == null || discountList.isEmpty()) return 0;
        // Scanning from the end returns the last tier in list order whose day threshold is met.
        // With tiers [7 days→5, 30 days→50], 10 days skips 30 and returns 5; fewer than 7 days
        // returns 0.
        for (int i = discountList.size() - 1; i >= 0; i--) {
            DiscountModel discountItem = discountList.get(i);
            if (discountItem == null) continue;
            if (purchaseDays >= discountItem.getPurchasedDays()) {
                return discountItem.getReducedPrice();
            }
        }
        return 0;
    }

    /**
     * 获取一组套餐去重后的所有type
     */
    @Nullable
    public static List<Integer> getSortedTypes(
            @NonNull List<PlanModel> planModelList) {
        // Empty input gives null, not an empty list. Types come out in order of first appearance,
        // and null plans are skipped.
        if (planModelList.isEmpty()) return null;
        List<Integer> result = new ArrayList<>();
        for (PlanModel planModel : planModelList) {
            if (planModel == null) continue;
            if (!result.contains(planModel.getType())) {
                result.add(planModel.getType());
            }
        }
        return result;
    }

    /**
     * 是否是免费套餐
     */
    public static boolean isFreePlan(PlanModel planModel) {
        // A null plan gives false rather than throwing.
        return planModel != null && planModel.getType() == 99;
    }

    /**
     * 是否可以被指定用自己的专属流量（按应用收费的流量）
     */
    public static boolean isNeedDirectedControl(PlanModel planModel) {
        // A null plan gives false rather than throwing.
        return planModel != null && planModel.getType() == 3;
    }

    /**
     * 是否有流量限制
     */
    public static boolean isNeedVolumeControl(PlanModel planModel) {
        // True only for a positive volume; zero or negative reads as no volume limit.
        return planModel.getDataVolume() > 0;
    }

    /**
     * 是否是 促销 套餐
     */
    public static boolean isPromo(@NonNull PlanModel planModel) {
        if (planModel == null) return false;
        return planModel.hasPromo();
    }

    /**
     * 判断是否是激活后含有试用数据的套餐
     */
    public static boolean isShippingActivatePlan(PlanModel planModel) {
        if (planModel == null) {
            return false;
        }
        // Only the value 1 counts here and only 2 in isShippingActivatePlanWithoutPilot, so any
        // other value makes both false.
        return planModel.isShippingActivate() == 1;
    }

    /**
     * 判断是否是激活后不含试用数据的套餐
     */
    public static boolean isShippingActivatePlanWithoutPilot(PlanModel planModel) {
        if (planModel == null) return false;
        return planModel.isShippingActivate() == 2;
    }

    /**
     * 拼接packageName
     */
    public static String joinPackageName(@NonNull List<DirectedAppModel>... lists) {
        // Lists are merged in argument order, skipping null or empty ones. Null entries are
        // skipped, and the result is logged before it is returned.
        if (lists.length == 0) return "";
        List<DirectedAppModel> allLists = new ArrayList<>();
        for (List<DirectedAppModel> list : lists) {
            if (list != null && !list.isEmpty()) {
                allLists.addAll(list);
            }
        }
        StringBuilder result = new StringBuilder();
        int size = allLists.size();
        DirectedAppModel entity;
        for (int i = 0; i < size; i++) {
            entity = allLists.get(i);
            if (entity == null) continue;
            // Adding the separator only before a later name keeps it off the end.
            if (result.length() > 0) result.append(PACKAGE_NAME_JOIN_KEY);
            result = result.append(entity.getAppPackageName());
        }
        LogUtil.i(LOG_TAG, String.format("joinPackageName() return %s", result.toString()));
        return result.toString();
    }

    /**
     * 按配置的白名单更新试用流量的profile
     */
    @NonNull
    public static void updatePilotProfile(@NonNull ProfileInfo profileInfo) {
        // The plan type is set in every mode. UNLIMITED and unknown modes leave the permitted
        // packages as they were, but still get the quota and weight below.
        profileInfo.setPlanType(3);
        List<DirectedAppModel> directedApps = null;
        switch (Configurations.directedPilot) {
            case WhiteList.UNLIMITED:
                // 无限制暂不做处理
                break;
            case WhiteList.DEFAULT:
                directedApps = WhiteList.getDefaultApps();
                break;
            case WhiteList.PAYMENTS:
                directedApps = WhiteList.getPaymentApps();
                break;
            default:
                break;
        }
        if (directedApps != null) {
            // In PAYMENTS mode this is the host app's package followed by the two fixed payment
            // packages.
            profileInfo.setPermitPackages(WhiteList.getWhitePackages(directedApps));
        }
        // The pilot quota is configured in MB and stored in bytes.
        profileInfo.setQuota(PlanUtil.convertMb2Byte(Configurations.PILOT_USE_DATA));
        profileInfo.setWeight(1.0F);
    }

    public static boolean needChooseDays(@NonNull PlanModel planModel) {
        if (planModel == null) return false;
        // True only for plans with no data cap (volume ≤ 0) and a duration of exactly 1;
        // calculatePrice prices these per day.
        return planModel.getDataVolume() <= 0 && planModel.getDuration() == 1;
    }

    /**
     * 拼接packageName
     */
    public static String joinPackageName(@NonNull List<String> packageNameList) {
        // Null or empty names are skipped, and the separator goes only between kept names, so
        // ["a", "", "b"] gives "a;b".
        if (packageNameList.isEmpty()) return "";
        StringBuilder result = new StringBuilder();
        int size = packageNameList.size();
        String packageName;
        for (int i = 0; i < size; i++) {
            packageName = packageNameList.get(i);
            if (TextUtils.isEmpty(packageName)) continue;
            if (result.length() > 0) result.append(PACKAGE_NAME_JOIN_KEY);
            result = result.append(packageName);
        }
        LogUtil.i(LOG_TAG, String.format("joinPackageName() return %s", result.toString()));
        return result.toString();
    }

    /**
     * 拆分packageName
     */
    public static List<String> splitPackageName(@NonNull String packageNameList) {
        // split treats ";" as a literal regex, drops trailing empty strings, and turns "" into
        // [""]. The list from Arrays.asList is fixed-size, so add or remove throws
        // UnsupportedOperationException.
        return Arrays.asList(packageNameList.split(PACKAGE_NAME_JOIN_KEY));
    }

    private static LinkedHashMap<Integer, List<PlanModel>> siftingPlansByTypes(
            @NonNull List<PlanModel> planModelList, @NonNull List<Integer> types) {
        LinkedHashMap<Integer, List<PlanModel>> result = new LinkedHashMap<>();
        // An empty plan list returns before seeding, so no keys appear even if types is non-empty.
        if (planModelList.isEmpty()) return result;
        if (types.size() == 0) return result;
        // Seeding every type up front fixes the key order to that of types and keeps a key for
        // each type even when no plan matches.
        for (Integer type : types) {
            result.put(type, new ArrayList<>());
        }
        for (PlanModel planModel : planModelList) {
            if (planModel == null) continue;
            for (Integer type : types) {
                if (type != planModel.getType()) continue;
                List<PlanModel> list;
                if (!result.containsKey(type)) {
                    list = new ArrayList<>();
                    result.put(type, list);
                } else {
                    list = result.get(type);
                }
                list.add(planModel);
                // Stopping at the first matching type puts each plan in at most one list, even if
                // types repeats a value.
                break;
            }
        }
        return result;
    }

    public static void sortPlanModel(List<PlanModel> plans, Comparator<PlanModel> comparator) {
        // The list is reordered in place through an array copy, so it must support clear and
        // addAll. Arrays.sort on objects is stable, so equal plans keep their relative order.
        PlanModel[] planModels = new PlanModel[plans.size()];
        plans.toArray(planModels);
        Arrays.sort(planModels, comparator);
        plans.clear();
        plans.addAll(Arrays.asList(planModels));
    }
}
