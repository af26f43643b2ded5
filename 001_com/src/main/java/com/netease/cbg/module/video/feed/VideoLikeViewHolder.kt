/*
 * Shows a video's like state and count, and on tap sends a like or unlike request once the user is
 * logged in. A tap goes through onLikeClicked and LikeLoginCallback to requestLike. requestLike
 * disables the view, sends the target state and then flips the item locally right away. A failed
 * request flips it back, and the view is re-enabled when the request finishes. Icon changes either
 * swap at once or play a shrink-then-grow animation.
 */
package com.netease.cbg.module.video.feed

import android.view.View
import android.view.animation.AccelerateInterpolator
import login.LoginListener
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.LayoutVideoLikeBinding
import com.netease.cbg.http.cbgapi.VideoFeedApi
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import account.login.LoginManager

class VideoLikeViewHolder(private val binding: LayoutVideoLikeBinding) : AbsViewHolder(binding.root) {

    fun bind(item: VideoItem) {
        // Binding shows the stored state without animation.
        updateLikeView(item.is_like, item.like, false)
        binding.root.setOnClickListener { onLikeClicked(this, item, it) }
    }

    /**
     * @param animate 为 false 时直接切换图标，不播放缩放动画
     */
    fun updateLikeView(isLiked: Boolean, countInt: Int, animate: Boolean = true) {
        // INVISIBLE keeps the count's layout space when there are no likes.
        if (countInt <= 0) {
            binding.tvLikeCount.visibility = View.INVISIBLE
        } else {
            binding.tvLikeCount.visibility = View.VISIBLE
            when {
                countInt < 1000 -> binding.tvLikeCount.text = countInt.toString()
                countInt > 99000 -> binding.tvLikeCount.text = "99k+"
                else -> {
                    // Example: 1234 gives 1.234 and shows "1.2k"; 99000 is not above 99000, so it
                    // shows "99.0k".
                    val f = countInt / 1000f
                    binding.tvLikeCount.text =
                        String.format("%.1f", f) + "k"
                }
            }
        }
        if (isLiked) {
            if (animate) {
                // Shrinks to 0.6 over 100 ms; the end action swaps the icon and grows it back.
                binding.ivLike.animate().scaleX(0.6f).scaleY(0.6f).setDuration(100)
                    .setInterpolator(AccelerateInterpolator())
                    .withEndAction { animateLikedIn(this) }.start()
            } else {
                binding.ivLike.setImageResource(R.drawable.ic_video_like_red)
            }
        } else {
            if (animate) {
                binding.ivLike.animate().scaleX(0.6f).scaleY(0.6f).setDuration(100)
                    .setInterpolator(AccelerateInterpolator())
                    .withEndAction { animateUnlikedIn(this) }.start()
            } else {
                binding.ivLike.setImageResource(R.drawable.ic_video_like)
            }
        }
    }

    private fun toggleLike(item: VideoItem) {
        item.is_like = !item.is_like
        if (item.is_like) {
            // The count follows the flag by one in either direction, and the redraw animates.
            item.like += 1
        } else {
            item.like += -1
        }
        updateLikeView(item.is_like, item.like)
    }

    private fun requestLike(item: VideoItem) {
        // Disabling the root blocks further taps until onFinish re-enables it.
        binding.root.isEnabled = false
        // The requested state is !is_like, read before the local toggle at the end; toggling first
        // would send the current state instead.
        VideoFeedApi.likeVideo(
            ProductFactory.getCurrent(),
            item.video_id,
            !item.is_like,
            object : BaseHttpCallback.SimpleHttpCallback(mContext, false) {
                override fun onErrorEnd(response: ApiResponse) {
                    super.onErrorEnd(response)
                    // 请求失败，撤销本地已切换的点赞状态
                    toggleLike(item)
                }

                override fun onFinish() {
                    // Undoes the disabling done in requestLike so further taps are accepted.
                    binding.root.isEnabled = true
                }
            }
        )
        // The local flip happens without waiting for the response; onErrorEnd undoes it by
        // flipping again.
        toggleLike(item)
    }

    class LikeLoginCallback(private val holder: VideoLikeViewHolder, private val item: VideoItem) : LoginListener() {
        override fun onLoginSuccess() {
            holder.requestLike(item)
        }
    }

    companion object {
        private fun onLikeClicked(viewHolder: VideoLikeViewHolder, item: VideoItem, view: View) {
            // The like request is sent only from onLoginSuccess of the callback passed here.
            LoginManager.ensureLoggedIn(viewHolder.mContext, LikeLoginCallback(viewHolder, item))
        }

        private fun animateUnlikedIn(holder: VideoLikeViewHolder) {
            holder.binding.ivLike.setImageResource(R.drawable.ic_video_like)
            holder.binding.ivLike.animate().scaleX(1f).scaleY(1f).setDuration(100)
                .setInterpolator(AccelerateInterpolator()).start()
        }

        private fun animateLikedIn(holder: VideoLikeViewHolder) {
            holder.binding.ivLike.setImageResource(R.drawable.ic_video_like_red)
            holder.binding.ivLike.animate().scaleX(1f).scaleY(1f).setDuration(100)
                .setInterpolator(AccelerateInterpolator()).start()
        }
    }
}
