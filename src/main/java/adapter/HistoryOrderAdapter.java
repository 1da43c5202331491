package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.databinding.InvalidOrderCardBinding;
import app.helpers.Navigator;
import app.helpers.OrderUiUtil;
import app.helpers.PriceTextUtil;

import com.hihonor.redteamobile.roaming.R;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.enums.InvoiceStatus;

import java.util.List;

/**
 * The finished orders of the order history: plan, status, price and, once asked for, the state
 * of the invoice. A tap opens the order's details.
 */
public class HistoryOrderAdapter extends BaseBindingAdapter<OrderModel, InvalidOrderCardBinding> {

    public HistoryOrderAdapter(Context context, List<OrderModel> orders) {
        super(context, orders);
        setItemClickListener((position, order) -> Navigator.openOrderDetail(context, order, "from_history"));
    }

    public void setOrders(List<OrderModel> orders) {
        setData(orders);
    }

    @Override
    public InvalidOrderCardBinding createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return InvalidOrderCardBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindViewHolder(InvalidOrderCardBinding binding, OrderModel order, int position) {
        binding.orderTitle.setText(OrderUiUtil.getPlanLocationText(context, order));
        binding.orderStatus.setText(OrderUiUtil.getOrderStatusText(context, order));
        binding.price.setText(order.getDataPlan() == null ? ""
                : PriceTextUtil.formatPrice(context, order.getDataPlan(), order.getDealPrice()));
        InvoiceStatus invoiceStatus = InvoiceStatus.of(order.getInvoiceStatus());
        if (invoiceStatus == InvoiceStatus.INVOICING || invoiceStatus == InvoiceStatus.INVOICED) {
            binding.invoiceStatus.setVisibility(View.VISIBLE);
            binding.invoiceStatus.setText(invoiceStatus == InvoiceStatus.INVOICING
                    ? R.string.invoice_status_invoicing : R.string.invoice_status_invoiced);
        } else {
            binding.invoiceStatus.setVisibility(View.GONE);
        }
    }
}
