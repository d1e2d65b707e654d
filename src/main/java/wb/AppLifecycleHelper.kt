package wb

typealias AppLifecycleHelper = lifecycle.AppLifecycleHelper
