document.title = "cbg";
