/*
 * Shows a list of Codapay banks in a dialog, with a presenter supplying the data. initView creates
 * the presenter, sets up the RecyclerView with a divider and an empty adapter, and then asks the
 * presenter to load banks. The presenter delivers them through showBanks, which appends them to
 * the adapter. A tap on a bank builds a PayParam from that bank's id and dismisses, and the close
 * icon only dismisses.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordenia.liveabroad.adapter.CodapayBankAdapter;
import com.lordenia.liveabroad.entity.CodapayBank;
import com.lordenia.liveabroad.entity.PayParam;
import com.lordenia.liveabroad.presenter.CodapayBankPresenter;
import com.lordenia.liveabroad.mvp.view.CodapayBankView;

import java.util.ArrayList;
import java.util.List;

public class CodapayBankDialog extends BaseDialogFragment<CodapayBankPresenter> implements CodapayBankView<CodapayBankPresenter> {
  @BindView(R.id.finish)
  ImageView finish;
  @BindView(R.id.rvPayway)
  RecyclerView rvPayway;

  private CodapayBankAdapter adapter;

  @Override
  protected final void initListener() {
    // This uses adapter, which initView creates.
    adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
  }

  private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    PayParam payParam = new PayParam();
    payParam.setType(0);
    payParam.setCodaType(0);
    // position indexes the adapter's own data, so it matches the row that was tapped, and both the
    // type and the Coda type are set to 0.
    payParam.setBankId(((CodapayBank) this.adapter.getData().get(position)).getBankId());
    dismiss();
  }

  @Override
  protected final void initView() {
    // The presenter is given this dialog as its CodapayBankView.
    presenter = new CodapayBankPresenter(this, getActivity());
    rvPayway.setLayoutManager(new LinearLayoutManager(getActivity()));
    DividerItemDecoration dividerItem = new DividerItemDecoration(getActivity(),
        DividerItemDecoration.VERTICAL);
    dividerItem.setDrawable(getActivity().getResources().getDrawable(R.drawable.dividier));
    rvPayway.addItemDecoration(dividerItem);
    // The adapter starts empty and is attached before loadBanks runs, so banks that arrive through
    // showBanks have a list to fill.
    adapter = new CodapayBankAdapter(new ArrayList<>());
    rvPayway.setAdapter(adapter);
    presenter.loadBanks();
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.dialog_codapay_bank;
  }

  @Override
  protected final int getThemeStyle() {
    return 0;
  }

  @Override
  protected final int getAnimStyle() {
    return 0;
  }

  @OnClick(R.id.finish)
  public void onViewClicked() {
    dismiss();
  }

  @Override
  public final void showBanks(List<CodapayBank> banks) {
    // addData appends rather than replaces, so each delivery adds to the rows already shown.
    adapter.addData(banks);
  }
}
