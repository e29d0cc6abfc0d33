/*
 * Shows recharge options as a single-choice list, where each row gets its coin amount, a price and
 * a check mark. The price is the option's rmb value divided by 100 and cut to two decimals, with
 * the currency label picked by platform. Selection lives in lastPosition: a tap stores the tapped
 * row and rebinds every row so only that one shows as checked.
 */
package com.valvivio.video.mvp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ccvideo.R
import com.valvivio.video.mvp.bean.RechargeOptionBean
import kotlinx.android.synthetic.main.recharge_pay_item.view.*
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class RechargePayAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list :List<RechargeOptionBean>?= null
    /**
     * Index of the checked row. It starts at 0, so the first option is checked before any tap.
     */
    var lastPosition :Int=0
    var format: DecimalFormat = DecimalFormat("0.00")

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        list?.get(position)?.run {
            holder.itemView.currency.text = holder.itemView.context.getString(R.string.many_easy_coin).format(ecoin)
            // Prices are held in hundredths: rmb 1999 divided by 100 gives 19.99, and
            // RoundingMode.DOWN drops any further digits instead of rounding up.
            val divide= BigDecimal(100)
            // platforms 7 and 1 are priced in RMB, all others in USD
            when (platform) {
                7, 1 -> {
                    holder.itemView.money.text = holder.itemView.context.getString(R.string.many_rmb).format(
                                    format.format(BigDecimal(rmb).divide(divide, 2, RoundingMode.DOWN)))
                }
                else -> {
                    holder.itemView.money.text = holder.itemView.context.getString(R.string.many_usd).format(
                                    format.format(BigDecimal(rmb).divide(divide, 2, RoundingMode.DOWN)))
                }
            }
            if(lotteryTime==0){
                holder.itemView.award.visibility=View.GONE
                holder.itemView.triangle_img.visibility=View.GONE
            }else{
                holder.itemView.award.visibility=View.GONE
                holder.itemView.triangle_img.visibility=View.GONE
                holder.itemView.award.text= holder.itemView.context.getString(R.string.send_prize_draw).format(lotteryTime)
            }
        }
        // This runs outside the null-safe block, so selection state is applied to the row even
        // when the list or item is null.
        holder.itemView.check_image.visibility=if(lastPosition==position) View.VISIBLE else View.GONE
        holder.itemView.content_layout.isSelected=lastPosition==position
        holder.itemView.setOnClickListener {
            this.lastPosition=position;
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return list?.size?:0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.recharge_pay_item, parent, false)
        return ItemViewHolder(view)
    }
}
