package com.devlomi.digagility.activities.main.chats;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.devlomi.digagility.activities.ProfilePhotoDialog;
import com.devlomi.digagility.activities.main.MainViewModel;
import com.devlomi.digagility.activities.main.messaging.ChatActivity;
import com.devlomi.digagility.base.AppViewModelFactory;
import com.devlomi.digagility.model.realms.ChatItem;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.AppInitializer;
import com.nammachat.digagility.R;

/**
 * The chats tab: every chat, latest first. A tap opens the chat, a tap on the photo opens the
 * contact popup and a long press selects or deselects the row. The toolbar search of the host
 * activity arrives through MainViewModel.getText, becomes the SearchViewModel query and filters
 * the list.
 */
public class ChatFragment extends Fragment implements ChatsAdapter.ChatActionListener {

    private ChatsAdapter adapter;
    private ImageFetchViewModel imageFetchViewModel;
    private SearchViewModel searchViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chats, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageFetchViewModel = new ViewModelProvider(this).get(ImageFetchViewModel.class);
        searchViewModel = new ViewModelProvider(this).get(SearchViewModel.class);

        adapter = new ChatsAdapter(AppInitializer.getInstance().getChats(), true, requireContext(), this);
        RecyclerView recyclerView = view.findViewById(R.id.rv_chats);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        MainViewModel mainViewModel = new ViewModelProvider(requireActivity(),
                new AppViewModelFactory(requireActivity().getApplication())).get(MainViewModel.class);
        mainViewModel.getText().observe(getViewLifecycleOwner(), searchViewModel::setQuery);
        searchViewModel.getQuery().observe(getViewLifecycleOwner(), adapter::filter);
    }

    @Override
    public void onDestroyView() {
        adapter.release();
        super.onDestroyView();
    }

    @Override
    public void onMessageClick(ChatItem chatItem, View v) {
        Intent intent = new Intent(requireContext(), ChatActivity.class);
        intent.putExtra("uid", chatItem.getChatId());
        startActivity(intent);
    }

    @Override
    public void onMessageLongClick(ChatItem chatItem, View v) {
        if (adapter.selectedItems.contains(chatItem)) {
            adapter.deselect(v, chatItem);
        } else {
            adapter.select(v, chatItem);
        }
    }

    @Override
    public void onUserClicked(User user) {
        if (user == null) return;
        Intent intent = new Intent(requireContext(), ProfilePhotoDialog.class);
        intent.putExtra("uid", user.getUid());
        startActivity(intent);
    }

    @Override
    public void onItemBound(int position, ChatItem chatItem) {
        if (chatItem.getUser() != null) {
            imageFetchViewModel.fetchImageIfNeeded(position, chatItem.getUser());
        }
    }
}
