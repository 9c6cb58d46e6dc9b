/*
 * Shows a swipeable list of recipes with local text search, swipe-to-delete and a detail screen.
 * mRecipes holds the full list behind mAdapter, and search refills mSearchedRecipes behind
 * mSearchAdapter. mSearchTag records which adapter the list view is showing, so clicks, deletes
 * and reloads read positions from the matching list. Callers feed data through initData and
 * addData. Deletes go to RecipeDataSource and change the local lists only on success.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.RecipeDataSource;
import com.belnelia.doctorstudio.model.entities.Recipe;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.ui.adapter.RecipeListAdapter;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.utils.KeyboardUtils;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.rey.material.app.Dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ChRecipeFragment extends BaseFragment {
  private final static int REQUEST_DETAIL = 800;//跳转到详情时的RequestCode
  @Inject
  RecipeDataSource mRecipeDataSource;
  List<Recipe> mRecipes = new ArrayList<>();
  List<Recipe> mSearchedRecipes = new ArrayList<>();
  RecipeListAdapter mAdapter;
  SwipeMenuListView mListView;
  EditText mSearchEt;
  RecipeListAdapter mSearchAdapter;
  View mSearchGroup;
  private Dialog mConfirmDialog;
  private BaseDialog mProgressDialog;
  /**
   * 0 while the full list is shown and 1 while search results are shown; only the search text
   * pipeline changes it.
   */
  int mSearchTag = 0;

  @Override
  protected void initView(Bundle savedInstanceState) {
    setContentView(R.layout.fragment_recipe_ch);
    // Must run before deleteRecipe, which is the only user of mRecipeDataSource.
    App.getApp().getRecipeSourceComponent().inject(this);

    mSearchGroup = getViewById(R.id.holder);
    RxUtil.bindEvents(mSearchGroup, this);

    mSearchEt = getViewById(R.id.et_search);

    mListView = getViewById(R.id.listView);
    // Built once over mSearchedRecipes, which search clears and refills in place, so a notify is
    // enough to refresh it.
    mSearchAdapter = new RecipeListAdapter(App.getApp(), mSearchedRecipes, R.layout.item_listview_recipelist_normal);
    mListView.setAdapter(mAdapter = new RecipeListAdapter(App.getApp(), mRecipes, R.layout.item_listview_recipelist_normal));


    SwipeMenuCreator creator = menu -> {
      SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
      deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
      deleteItem.setWidth(UIUtil.dip2px(App.getApp(), 90));
      deleteItem.setIcon(R.drawable.ease_mm_title_remove);
      menu.addMenuItem(deleteItem);
    };
    mListView.setMenuCreator(creator);//设置左滑出现删除按钮

    // position is relative to whichever adapter is on screen, so the confirm handler picks the
    // adapter by mSearchTag rather than always using mRecipes.
    mListView.setOnMenuItemClickListener((position, menu, index) -> {
      LogUtils.i("clicked menu");
      mConfirmDialog = mDialogManager.showConfirmDialog(getActivity(), "确认删除此条处方?", new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          NBSEventTraceEngine.onClickEventEnter(view, this);
          Recipe toDeleteOne;
          int tag;
          // mSearchTag tells which adapter the list shows, so the position is read from that one.
          boolean isSearchAdapter = mSearchTag == 1;//判断mlistview使用的是哪个adapter

          if (isSearchAdapter) {
            toDeleteOne = mSearchAdapter.getItem(position);
            tag = 1;
          } else {
            toDeleteOne = mAdapter.getItem(position);
            tag = 0;
          }
          deleteRecipe(toDeleteOne, tag);
          mConfirmDialog.dismiss();
          NBSEventTraceEngine.onClickEventExit();
        }
      });
      return false;
    });

    //mListView点击查看详情
    RxUtil.bindEvents(mListView, (AdapterViewItemClickEvent view)-> {
      final int position = view.position();
      Recipe recipe;
      // Reads the backing list directly, not the adapter; with mSearchTag 1, position 0 is the
      // first search hit, not the first recipe.
      if(mSearchTag == 0){
        recipe = mRecipes.get(position);
      }else {
        recipe = mSearchedRecipes.get(position);
      }
      Intent intent = new Intent(getActivity(), DispensatoryDetailActivity.class);
      intent.putExtra("DATA", recipe);
      startActivityForResult(intent, REQUEST_DETAIL);
    });


    // Text changes wait for a 100 ms pause, so typing "ab" quickly runs one search, not two. Empty
    // text resets to the full list and stops there. Non-empty text is searched only while the
    // field has focus.
    RxTextView.textChanges(mSearchEt)
              .debounce(100, TimeUnit.MILLISECONDS)
              .observeOn(AndroidSchedulers.mainThread())
              .filter(charSequence -> {
                boolean isEmpty = TextUtils.isEmpty(charSequence);
                if (isEmpty){
                  mSearchTag = 0;
                  // The adapter swap is posted to mHandler rather than done inside the filter.
                  mHandler.post(()-> mListView.setAdapter(mAdapter));
                }
                return !isEmpty && mSearchEt.hasFocus();
              })
              .switchMap(charSequence -> search(charSequence.toString()))
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(recipes -> {
                // The emitted list is not used here, because search already filled
                // mSearchedRecipes, the list mSearchAdapter shows.
                mListView.setAdapter(mSearchAdapter);
                mSearchTag = 1;
              });

    // The keyboard follows focus, so focusing the field from call() also opens it.
    RxView.focusChanges(mSearchEt).subscribe(aBoolean -> {
      if (aBoolean) {
        KeyboardUtils.openKeyboard(mSearchEt, getActivity());
      } else {
        KeyboardUtils.closeKeyboard(mSearchEt, getActivity());
      }
    });

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result from the detail screen reloads data through the host activity; any other
    // result or request code is ignored.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case REQUEST_DETAIL:
          ((DispensatoryActivity)getActivity()).getRecipe();//刷新处方数据
          break;
      }

    }

  }

  /**
   * The recipe always leaves mRecipes. With tag 1 it also leaves mSearchedRecipes. Only the
   * adapter currently on screen is notified, since swapping adapters later rebinds the other one.
   */
  private void deleteRecipe(Recipe recipe, int tag) {
    mProgressDialog = mDialogManager.showProgressDialog(getActivity(), "");
    mRecipeDataSource.deleteRecipe(recipe.RecId).subscribe(new ResponseObserver<StringResponse>() {
      @Override
      public void onSuccess(StringResponse response) {
        mRecipes.remove(recipe);
        if (tag == 1) {
          mSearchedRecipes.remove(recipe);
          mSearchAdapter.notifyDataSetChanged();
        } else {
          mAdapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onFinish() {
        // Closes the progress dialog opened at the start of deleteRecipe.
        mProgressDialog.dismiss();
      }

    });
  }

  public EditText getSearchEt() {
    return mSearchEt;
  }

  /**
   * Matches with case-sensitive String.contains, so "Ab" matches "Abc" but not "abc"; an empty
   * keyword would match every recipe. Returns the same list instance that mSearchAdapter wraps.
   */
  private Observable<List<Recipe>> search(final String keywords) {
    mSearchedRecipes.clear();
    for (Recipe recipe : mRecipes) {
      if (recipe.RecName.contains(keywords)) {
        mSearchedRecipes.add(recipe);
      }
    }
    return Observable.just(mSearchedRecipes);
  }

  public void initData(List<Recipe> recipes) {
    // The list is refilled in place because mAdapter keeps a reference to mRecipes. Assigning a
    // new list would leave the adapter stale. An answer that comes before the page's view exists
    // only fills mRecipes, which initView then wraps.
    mRecipes.clear();
    mRecipes.addAll(recipes);
    if (mAdapter == null) return;
    mAdapter.notifyDataSetChanged();
    if (mSearchTag == 1) {
      // The results shown follow the reloaded list.
      search(mSearchEt.getText().toString());
      mSearchAdapter.notifyDataSetChanged();
    }
  }
  /**
   * Assumes initView has already set mAdapter. Search results are not updated, so a new recipe
   * shows up only in the full list.
   */
  public void addData(Recipe recipe){
    mRecipes.add(recipe);
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void call(View v) {
    // Tapping the holder focuses the search field, and the focus listener then opens the keyboard.
    switch (v.getId()) {
      case R.id.holder:
        mSearchEt.requestFocus();
        break;

    }
  }

}
