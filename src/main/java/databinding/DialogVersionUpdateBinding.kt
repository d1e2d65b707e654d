package databinding

/** The version update dialog binding, imported here under this name. */
typealias DialogVersionUpdateBinding = app.databinding.DialogVersionUpdateBinding
