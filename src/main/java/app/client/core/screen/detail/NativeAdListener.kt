package app.client.core.screen.detail

// The article's ad hides itself on a failed load, as a news row's ad does.
typealias NativeAdListener = app.adapter.NativeAdFailListener
