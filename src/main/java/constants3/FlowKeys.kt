package constants3

/**
 *
 * @description 流程表单类型
 */
object FlowKeys {
    const val sendCar = "SendCar"//派车
    const val carBack =  "CarBack"//归还
    /**
     * Unlike the others, this value starts lowercase; keep it exactly.
     */
    const val evaluateDriver = "evaluateDriver"//评价司机
    const val meetingZong = "mbmmeetZong"//会议综合
}
