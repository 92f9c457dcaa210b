# Replaces Terralith's terralith:toast, the function that shows its intro message: runs no command.
