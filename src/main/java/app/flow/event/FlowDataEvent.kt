package app.flow.event

/**
 * EventBus event: the flow's data changed on the server, so open flow screens reload it.
 */
class FlowDataEvent
