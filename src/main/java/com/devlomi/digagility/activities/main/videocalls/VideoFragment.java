package com.devlomi.digagility.activities.main.videocalls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devlomi.digagility.activities.BaseActivity;
import com.devlomi.digagility.activities.main.MainViewModel;
import com.devlomi.digagility.adapters.CallLogAdapter;
import com.devlomi.digagility.base.AppViewModelFactory;
import com.devlomi.digagility.binding.CallsBinding;
import com.devlomi.digagility.model.realms.CallLog;
import com.devlomi.digagility.utils.AppInitializer;
import com.devlomi.digagility.utils.CallManager;
import com.devlomi.hidely.hidelyviews.HidelyImageView;
import com.nammachat.digagility.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The calls tab: the call log, newest first, with "no data" shown while it is empty. The call
 * button of a row calls that user again, voice or video as before. A long press selects or
 * deselects a row; while something is selected a tap does the same. The toolbar search of the
 * host activity arrives through MainViewModel.getText and filters the log.
 */
public class VideoFragment extends Fragment implements CallLogAdapter.CallActionListener {

    private CallsBinding binding;
    private CallLogAdapter adapter;
    private TextView noDataText;
    private final List<CallLog> selectedCalls = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private CallManager callManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_calls, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding does not keep the "no data" text, so it is looked up by id.
        noDataText = view.findViewById(R.id.tv_no_data);

        adapter = new CallLogAdapter(AppInitializer.getInstance().getCallLogs(), selectedCalls, requireContext(), this);
        binding.rvCalls.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rvCalls.setAdapter(adapter);
        // Filtering and changes to the stored log both end in notifyDataSetChanged.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyState();
            }
        });
        updateEmptyState();

        callManager = new CallManager(requireActivity(), ((BaseActivity) requireActivity()).getCallClient(), disposables);

        MainViewModel mainViewModel = new ViewModelProvider(requireActivity(),
                new AppViewModelFactory(requireActivity().getApplication())).get(MainViewModel.class);
        mainViewModel.getText().observe(getViewLifecycleOwner(), text -> adapter.filter(text));
    }

    private void updateEmptyState() {
        noDataText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void toggleSelection(CallLog call) {
        if (selectedCalls.contains(call)) {
            selectedCalls.remove(call);
        } else {
            selectedCalls.add(call);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(HidelyImageView selectedIcon, View view, CallLog call) {
        if (!selectedCalls.isEmpty()) {
            toggleSelection(call);
        }
    }

    @Override
    public void onItemLongClick(HidelyImageView selectedIcon, View view, CallLog call) {
        toggleSelection(call);
    }

    /**
     * Calls the user of the row again. A log entry without a stored user has only a phone number,
     * which the call client cannot call.
     */
    @Override
    public void onCallButtonClick(View view, CallLog call) {
        if (call.getUser() != null) {
            callManager.startCall(call.isVideo(), call.getUser().getUid());
        }
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
