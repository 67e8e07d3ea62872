/*
 * Turns integer cent amounts into display strings and groups digits with thousands separators.
 * formatAmount picks either the whole-number path through toHundreds or the two-decimal path
 * through formatDecimal.
 */
package unnamed

import java.text.DecimalFormat
import java.util.Locale

object FormatUtils {

    /**
     * 除以 100 并取整
     *
     * @param amount
     * @return
     */
    fun toHundreds(amount: Long): Long {
        // Two integer divisions truncate toward zero, e.g. 12345 becomes 123.
        return amount / 10 / 10
    }

    /**
     * 格式化double
     *
     * @param money
     */
    fun formatDecimal(money: Double): String {
        return DecimalFormat("0.00").format(money)
    }

    /**
     * 分转换为元：整百时返回整数，否则保留两位小数；为空或不大于 0 时返回 "0"
     * @param amount
     * @return
     */
    fun formatAmount(amount: Long?): String {
        amount?.let {
            return when {
                amount > 0 -> {
                    when {
                        // For example, 1200 gives "12", while 1250 gives 12.5 formatted as
                        // "12.50".
                        amount % 100L == 0L -> {
                            toHundreds(amount).toString()
                        }
                        else -> formatDecimal(amount * 1.0 / 100)
                    }
                }
                else -> "0"
            }
        }
        // A null amount ends up here and gives "0".
        return "0"
    }

    /**
     * 给数字分开，千分位
     * @param number
     */
    fun formatWithCommas(number: Number): String {
        val numberFormat = DecimalFormat.getNumberInstance(Locale.CHINA)
        (numberFormat as DecimalFormat).applyPattern("#,###")
        return numberFormat.format(number)
    }
}
