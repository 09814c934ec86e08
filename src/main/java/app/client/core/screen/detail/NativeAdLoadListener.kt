package app.client.core.screen.detail

// The article's ad is filled as a news row's ad is.
typealias NativeAdLoadListener = app.adapter.NativeAdListener
