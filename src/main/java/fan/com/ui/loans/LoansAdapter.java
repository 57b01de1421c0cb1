/*
 * Shows a list of LoanModel entries as cards in a RecyclerView and turns each card's options-menu
 * choices into calls on a RequestHomeAction callback. onCreateViewHolder inflates a card, and the
 * ViewHolder binds its views and wires the popup menu. onBindViewHolder fills the texts, the
 * repaid-share bar and the colour strip, and stores the row's loan on the holder. Menu clicks then
 * send that loan to the callback. LoanType picks the menu: 0 gives the applications menu, and any
 * other value gives the loans menu.
 */
package fan.com.ui.loans;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fan.com.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class LoansAdapter
            extends RecyclerView.Adapter<LoansAdapter.ViewHolder> {

            private Context mContext;
            private List<LoanModel> loansList;
            /**
             * Read on every options click: 0 inflates applications_menu, and any other value
             * inflates loans_menu.
             */
            private int LoanType;
            /**
             * Gets every menu choice the holder handles, together with mContext and the row's
             * loan.
             */
            private RequestHomeAction requestHomeAction;

            /**
             * One formatter shared by all rows and built with the default locale's symbols;
             * onBindViewHolder sets its pattern again on each bind.
             */
            DecimalFormat DECIMAL_FORMATTER = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());

            /**
             * op names the action ("pay", "validate_loan", "invite_guarantors" or "delete_loan");
             * params is null except for "pay", where params[0] is the payment type.
             */
            public interface RequestHomeAction {
                void doHomeAction(Context context, String op, LoanModel loanModel, String[] params);
            }

            public LoansAdapter(Context mContext, List<LoanModel> loansList, int LoanType,RequestHomeAction requestHomeAction) {
                this.mContext = mContext;
                this.loansList = loansList;
                this.LoanType = LoanType;
                this.requestHomeAction=requestHomeAction;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                // attachToRoot is false because the RecyclerView attaches the card itself when it
                // lays out the row.
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cardview_loans, parent, false);

                return new ViewHolder(itemView);

            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {

                LoanModel loanModel = loansList.get(position);

                // Holders are reused for other positions, so the loan is stored on each bind and
                // menu clicks act on the loan the card shows now.
                holder.loan = loanModel;

                holder.ref.setText(loanModel.getRef());

                holder.purpose.setText(loanModel.getPurpose());

                // "#,###" groups thousands and drops the fraction; with comma grouping, 12345.6
                // formats as "12,346".
                DECIMAL_FORMATTER.applyPattern("#,###");

                double balance = loanModel.getBalance();
                holder.balance.setText("Bal:"+DECIMAL_FORMATTER.format(balance));
                double loan_amount = loanModel.getLoan_amount();
                holder.amount.setText("Loan:"+DECIMAL_FORMATTER.format(loan_amount));
                // Share already repaid, as a percentage. For example, loan 10000 with balance 2500
                // gives (10000-2500)/10000*100 = 75. A loan_amount of zero gives NaN or -Infinity,
                // which Math.round and the int cast turn into 0.
                holder.seekBarProgress.setProgress((int)Math.round((loan_amount -balance)/loan_amount *100));

                // Both branches keep the same value, so the strip always gets the status colour as
                // returned.
                int statusColor = loanModel.getColorFromStatus();
                int colorCode;
                if (statusColor == Color.TRANSPARENT) {
                    colorCode = Color.TRANSPARENT;
                } else {
                    colorCode = statusColor;
                }

                holder.colorStripView.setBackgroundColor(colorCode);

            }

            @Override
            public int getItemCount() {
                // One card per list entry; an empty list shows no cards.
                return loansList.size();
            }

            /**
             * Holds one card's views and its current loan, and handles that card's popup menu
             * items.
             */
            public class ViewHolder extends RecyclerView.ViewHolder
                    implements PopupMenu.OnMenuItemClickListener {

                @BindView(R.id.loan_amount)
                TextView amount;

                @BindView(R.id.loan_balance)
                TextView balance;

                @BindView(R.id.options_menu)
                ImageView optionsMenu;

                @BindView(R.id.status_color_strip)
                View colorStripView;

                @BindView(R.id.primary_text)
                TextView purpose;

                @BindView(R.id.secondary_text)
                TextView ref;

                @BindView(R.id.seekBar_progress)
                SeekBar seekBarProgress;

                /**
                 * Null until the first onBindViewHolder for this holder.
                 */
                LoanModel loan;

                public ViewHolder(View view) {
                    super(view);

                    // Fills the @BindView fields from the card; the setup below uses
                    // seekBarProgress and optionsMenu, so this call must come first.
                    ButterKnife.bind(this, itemView);

                    // The bar only displays the repaid share; disabling it keeps the user from
                    // dragging it.
                    seekBarProgress.setEnabled(false);

                    optionsMenu.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // A new popup is built on every click and anchored to the tapped
                            // options icon.
                            PopupMenu popup = new PopupMenu(mContext, v);

                            // The enclosing holder receives the item clicks, so each choice
                            // reaches onMenuItemClick with this holder's loan.
                            popup.setOnMenuItemClickListener(ViewHolder.this);

                            MenuInflater inflater = popup.getMenuInflater();

                            int menu;

                            if(LoanType==0) {
                                menu=R.menu.applications_menu;
                            }else {
                                menu=R.menu.loans_menu;
                            }

                            inflater.inflate(menu, popup.getMenu());

                            popup.show();

                        }

                    });
                }
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // The three pay items share op "pay" and differ only in params[0]:
                        // "instalment", "full" or "partial". Returning true marks the click as
                        // handled; any other item id returns false.
                        switch (item.getItemId()) {

                            case R.id.action_pay_installment:
                                requestHomeAction.doHomeAction(mContext,"pay",loan,new String[]{"instalment"});
                                return true;

                            case R.id.action_pay_outstanding:
                                requestHomeAction.doHomeAction(mContext,"pay",loan,new String[]{"full"});
                                return true;

                            case R.id.action_pay_amount:
                                requestHomeAction.doHomeAction(mContext,"pay",loan,new String[]{"partial"});
                                return true;

                            case R.id.action_validate:
                                requestHomeAction.doHomeAction(mContext,"validate_loan",loan,null);
                                return true;

                            case R.id.action_invite_guarantor:
                                requestHomeAction.doHomeAction(mContext,"invite_guarantors",loan,null);
                                return true;

                            case R.id.action_delete:
                                requestHomeAction.doHomeAction(mContext,"delete_loan",loan,null);
                                return true;

                            default:
                                return false;
                        }

                    }

            }

        }
