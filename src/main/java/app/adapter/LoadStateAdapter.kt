/*
 * Draws the header or footer row of a paged list from its LoadState: a progress bar while a page
 * loads, and a retry button with the error text when loading fails. onCreateViewHolder inflates
 * the row and gives the holder a callback that calls retry on the wrapped PagingDataAdapter.
 * onBindViewHolder passes each new LoadState to bindTo, which sets the visibility of the progress
 * bar, retry button and message.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemNetworkStateBinding
import com.melletix.hottidings.R

class LoadStateAdapter<T : Any, VH : RecyclerView.ViewHolder> : androidx.paging.LoadStateAdapter<RecyclerView.ViewHolder> {
    val wrappedAdapter: PagingDataAdapter<T, VH>

    constructor(wrappedAdapter: PagingDataAdapter<T, VH>) : super() {
        this.wrappedAdapter = wrappedAdapter
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
        (holder as LoadStateViewHolder).bindTo(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_network_state, parent, false)
        val binding = ItemNetworkStateBinding.bind(view)
        // The callback retries the failed load on the wrapped adapter.
        val retryCallback: () -> Unit = { wrappedAdapter.retry() }
        return LoadStateViewHolder(binding, retryCallback)
    }

    class LoadStateViewHolder : RecyclerView.ViewHolder {
        val binding: ItemNetworkStateBinding
        val retryCallback: () -> Unit

        constructor(binding: ItemNetworkStateBinding, retryCallback: () -> Unit) : super(binding.root) {
            this.binding = binding
            this.retryCallback = retryCallback
            binding.retryButton
                .setOnClickListener { retryCallback.invoke() }
        }

        fun bindTo(loadState: LoadState) {
            binding.progressBar.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE

            if (loadState is LoadState.Error) {
                val error = loadState.error
                // These two exception types get neither a retry button nor a message, and the
                // progress bar is already hidden for an Error, so the row shows nothing.
                if (error is IndexOutOfBoundsException || error is IllegalArgumentException) {
                    binding.retryButton.visibility = View.GONE
                    binding.errorMsg.visibility = View.GONE
                    return
                }

                // A null or blank message hides the text view while the retry button stays
                // visible; a message of only spaces shows just the button.
                val isError: Boolean = !error.message.isNullOrBlank()

                binding.retryButton.visibility = View.VISIBLE
                binding.errorMsg.visibility = if (isError) View.VISIBLE else View.GONE
                binding.errorMsg.text = error.message
            } else {
                // Loading and NotLoading states both end here, with retry and message hidden.
                binding.retryButton.visibility = View.GONE
                binding.errorMsg.visibility = View.GONE
            }
        }
    }
}
