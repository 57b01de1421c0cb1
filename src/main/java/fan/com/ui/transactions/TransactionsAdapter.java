/*
 * Binds a list of Transaction objects to RecyclerView rows. Each row shows a date, balance,
 * amount, description and reference. The date is formatted by HomeFragment.getPrettyDateFormat.
 * Balance and amount go through one shared DecimalFormat with grouping and no decimals, and each
 * is coloured credit_green when above zero and account_red otherwise. The list is read at bind
 * time, so the caller owns it and must notify the adapter after changing it.
 */
package fan.com.ui.transactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fan.com.R;
import fan.com.ui.home.HomeFragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.ViewHolder> {

    /**
     * A single formatter is shared across all rows.
     */
    DecimalFormat DECIMAL_FORMATTER = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
    /**
     * Supplies the colour lookups and the date formatting context for every row.
     */
    private Context mContext;
    /**
     * The list is stored as given, not copied, so later changes to the caller's list show after a
     * notify call.
     */
    private List<Transaction> transactions;


    public TransactionsAdapter(Context context, List<Transaction> transactions) {
        this.mContext = context;
        this.transactions = transactions;
    }

    @Override
    public TransactionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.transaction_details, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Transaction txnDetails = transactions.get(position);

        // getTime() passes the date as epoch milliseconds.
        holder.tvDateText.setText(HomeFragment.getPrettyDateFormat(mContext, txnDetails.getDate().getTime()));
        Double balance = txnDetails.getBalance();
        // "#,###" drops the fraction, using DecimalFormat's default half-even rounding, and groups
        // with the default locale's separator. For example, 12345.6 shows as "12,346" in an
        // English locale. The pattern is reapplied on every bind because the formatter is shared.
        DECIMAL_FORMATTER.applyPattern("#,###");
        holder.tvBalanceTxt.setText(DECIMAL_FORMATTER.format(balance));

        // Zero is not positive, so a balance of exactly 0 shows in account_red.
        if (balance > 0) {
            holder.tvBalanceTxt.setTextColor(mContext.getColor(R.color.credit_green));
        } else {
            holder.tvBalanceTxt.setTextColor(mContext.getColor(R.color.account_red));
        }
        Double amount = txnDetails.getAmount();
        holder.tvAmountText.setText(DECIMAL_FORMATTER.format(amount));
        // The amount follows the same rule: 0 and negatives are red, and only values above zero
        // are green.
        if (amount > 0) {
            holder.tvAmountText.setTextColor(mContext.getColor(R.color.credit_green));
        } else {
            holder.tvAmountText.setTextColor(mContext.getResources().getColor(R.color.account_red));
        }

        holder.tvDescriptionText.setText(txnDetails.getDescription());

        holder.tvRefTxt.setText(txnDetails.getRef());



    }


    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Holds the five TextViews, found once per inflated row, so that rebinding a recycled row does
     * not search its layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDateText,tvBalanceTxt,tvAmountText,tvDescriptionText,tvRefTxt;


        public ViewHolder(View view) {
            super(view);
            tvDescriptionText = view.findViewById(R.id.tvDescriptionText);
            tvDateText = view.findViewById(R.id.tvDateText);
            tvAmountText = view.findViewById(R.id.tvAmountTxt);
            tvBalanceTxt =  view.findViewById(R.id.tvBalanceText);
            tvRefTxt =  view.findViewById(R.id.tvRefTxt);
        }
    }


}
